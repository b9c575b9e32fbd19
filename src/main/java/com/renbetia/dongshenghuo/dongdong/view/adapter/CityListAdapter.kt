/*
 * Feeds a city list with one location row on top: position 0 uses the locate layout and shows the
 * locating status, and every later position uses the city item layout with an optional letter
 * heading. updateLocateState stores the status and city name, then redraws every row. A tap on the
 * location row calls the registered listener's reLocate. The view holder only picks the layout,
 * and all binding happens in onBindViewHolder.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.City
import com.renbetia.dongshenghuo.dongdong.tools.PinyinUtils
import com.renbetia.dongshenghuo.dongdong.view.activity.CityListActivity
import kotlinx.android.synthetic.main.city_item_listview.view.*
import kotlinx.android.synthetic.main.locate_city_layout.view.*

class CityListAdapter(var context: Context): BaseAdapter<City, CityListAdapter.ViewHolder>() {
    private val VIEW_TYPE_COUNT = 2
    // 111: locating, 666: location failed, 888: located
    private var locateState = 111
    private var onCityClickListener :OnCityClickListener? = null
    private var locatedCity :String ?= null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(viewType, parent)
    }
    // Maps position 0 to type 0 and every other position to type 1. For example, position 5 gives
    // 5 >= 1, so it returns 1.
    override fun getItemViewType(position: Int): Int {
        return if (position >= VIEW_TYPE_COUNT - 1) VIEW_TYPE_COUNT - 1 else position
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            0 -> {
                // A locateState other than the three listed codes leaves the row's previous text
                // in place.
                when(locateState) {
                    666 -> holder.itemView.locate_status.text = "定位失败"
                    888 -> holder.itemView.locate_status.text = locatedCity
                    111 -> holder.itemView.locate_status.text = "正在定位..."
                }
                // The listener is read at click time, so one registered after binding still
                // receives reLocate. With no listener set, the tap does nothing.
                holder.itemView.locate_layout.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(onCityClickListener != null)
                            onCityClickListener!!.reLocate()
                    }
                })
            }
            1 -> {
                if(position < 1)
                    return
                if (CityListActivity.HIDE_ALL_CITY) {
                    holder.itemView.visibility = View.GONE
                }
                holder.itemView.city_name.text = dataList[position].name
                // The heading shows only when this city's pinyin first letter differs from the
                // previous entry's. For example, a city starting with C after one starting with B
                // shows C, and a second C city hides it. For position 1 the previous entry is
                // dataList[0], the item under the location row.
                val firstLetter = PinyinUtils.getFirstLetter(dataList[position].pinyin)
                val lastLetter = PinyinUtils.getFirstLetter(dataList[position-1].pinyin)
                if (!TextUtils.equals(firstLetter, lastLetter)) {
                    holder.itemView.city_first_letter.visibility = View.VISIBLE
                    holder.itemView.city_first_letter.text = firstLetter
                } else {
                    holder.itemView.city_first_letter.visibility = View.GONE
                }
            }
        }
    }
    // The whole list is rebound, so the location row picks up the new status text.
    fun updateLocateState(status :Int, city:String) {
        locateState = status
        locatedCity = city
        notifyDataSetChanged()
    }
    fun setOnCityClickListener(onCityClickListener:OnCityClickListener) {
        this.onCityClickListener = onCityClickListener
    }
    inner class ViewHolder : BaseAdapter.ViewHolder<City> {
        /**
         * Type 0 inflates the location row layout, and any other type inflates the city item
         * layout.
         */
        constructor(viewType: Int, parent: ViewGroup) : this(parent, when(viewType) {
            0 -> R.layout.locate_city_layout
            else -> R.layout.city_item_listview
        })
        constructor(parent: ViewGroup?, layout: Int) : super(parent, layout)
        /**
         * Left empty because the adapter binds every row itself in onBindViewHolder.
         */
        override fun bindData(data: City) {
        }

    }
    // Implemented by the host to restart locating when the location row is tapped.
    interface OnCityClickListener {
        fun reLocate()
    }
}
