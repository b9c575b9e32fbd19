/*
 * Generic list adapter that keeps items in a mutable list and binds each position through the
 * holder's bindData. Its edit operations change the list and then send the matching change
 * notification. setData resets the paging fields and empties the list before appending the new
 * page. onLoadMore and onCanRefresh only forward to the optional page listener and do nothing
 * without one.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseAdapter<D, T: BaseAdapter.ViewHolder<D>>(private var onLoadPageListener: OnLoadPageListener? = null) : RecyclerView.Adapter<T>() {

    private var loading: Boolean = false
    private var haveMore: Boolean = false
    private var currentPage: Int = 0

    var dataList: MutableList<D> = mutableListOf()

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: T, position: Int) {
        holder.bindData(dataList[position])
    }

    fun onCanRefresh(canRefresh: Boolean){
        onLoadPageListener?.onCanRefresh(canRefresh)
    }

    fun onLoadMore(loadPage: Int){
        onLoadPageListener?.onLoadPage(loadPage)
    }

    /**
     * Records the old size before clearing so the removal notice covers the rows that were
     * actually shown.
     */
    private fun clear(){
        val size = dataList.size
        dataList.clear()
        currentPage = 0
        loading = false
        haveMore = true
        notifyItemRangeRemoved(0, size)
    }

    private fun addData(data: List<out D>?, haveMore: Boolean){
        this.loading = false
        this.haveMore = haveMore
        if (data != null) {
            dataList.addAll(data)
            // The page counter only advances when a page arrives; a null page still updates the
            // flags and refreshes the list.
            currentPage++
        }
        notifyDataSetChanged()
    }

    fun addItem(data: List<D>){
        dataList.addAll(data)
        // Start index is the old size: with 5 items and 3 added, size becomes 8 and rows 5 to 7
        // are announced.
        notifyItemRangeInserted(dataList.size - data.size, data.size)
    }

    fun setData(data: List<out D>, haveMore: Boolean){
        clear()
        addData(data, haveMore)
    }

    fun resetData(data: List<D>){
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun add(position: Int, item: D){
        dataList.add(position, item)
        notifyItemInserted(position)
    }

    fun edit(item: D){
        // Looks the item up by equality; if none matches, indexOf returns -1 and the assignment
        // below throws.
        val indexOf = dataList.indexOf(item)
        dataList[indexOf] = item
        notifyItemChanged(indexOf)
    }

    fun edit(index: Int, item: D){
        dataList[index] = item
        notifyItemChanged(index)
    }

    fun delete(item: D){
        val indexOf = dataList.indexOf(item)
        dataList.removeAt(indexOf)
        notifyItemRemoved(indexOf)
    }

    fun delete(index: Int){
        dataList.removeAt(index)
        notifyItemRemoved(index)
    }

    abstract class ViewHolder<D>(itemView: View?) : RecyclerView.ViewHolder(itemView!!){
        constructor(parent: ViewGroup?, layout: Int): this(LayoutInflater.from(parent?.context).inflate(layout, parent, false))

        abstract fun bindData(data: D)
    }

    interface OnLoadPageListener{
        fun onLoadPage(loadPage: Int)
        fun onCanRefresh(canRefresh: Boolean)
    }
}
