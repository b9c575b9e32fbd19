/*
 * Puts one header row ahead of the data rows of a BaseAdapter. Position 0 is typed as the header
 * and gets no data, and every later position maps to the entry one lower in dataList. Subclasses
 * supply both layout ids, and the holder's four-argument constructor picks one of them.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.support.annotation.LayoutRes
import android.view.ViewGroup

abstract class HeaderAdapter<D, T : HeaderAdapter.ViewHolder<D>> : BaseAdapter<D, T>() {

    protected val header = 1
    private val item = 2

    abstract val headerLayout: Int
    abstract val itemLayout: Int

    override fun onBindViewHolder(holder: T, position: Int) {
        if (position != 0)
            holder.bindData(dataList[position - 1])
    }

    override fun getItemCount(): Int {
        // The extra slot keeps the header showing even when dataList is empty.
        return dataList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) header else item
    }

    open class ViewHolder<T> : BaseAdapter.ViewHolder<T> {
        override fun bindData(data: T) {
        }

        constructor(parent: ViewGroup?, @LayoutRes layout: Int) : super(parent, layout) {}

        constructor(
            parent: ViewGroup?, isHeader: Boolean,
            @LayoutRes headerLayout: Int, @LayoutRes itemLayout: Int
        ) : this(parent, if (isHeader) headerLayout else itemLayout) {
        }
    }
}
