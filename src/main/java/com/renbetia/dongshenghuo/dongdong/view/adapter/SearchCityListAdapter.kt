/*
 * Lists city search results by name: a caller passes a fresh result list to updateList, which
 * replaces the adapter's own copy and asks the RecyclerView to rebind every row.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.City

class SearchCityListAdapter(context: Context):RecyclerView.Adapter<SearchCityListAdapter.ViewHolder>() {

    var context = context

    /**
     * The adapter owns this list and updateList copies into it, so later changes to the caller's
     * list only reach the view when that list is passed in again.
     */
    private var resultCityList = arrayListOf<City>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.city_search_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return resultCityList.size
    }

    /**
     * An empty list clears the display; notifyDataSetChanged makes every visible row bind again
     * from the new contents.
     */
    fun updateList(newList:List<City>){
        resultCityList.clear()
        resultCityList.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.city_name).text = resultCityList[position].name
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
