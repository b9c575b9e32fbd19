/*
 * Shows a list of point entries, each row built from the item_point layout and filled in by its
 * holder's bindData with a title, a date and the points gained.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.PointDetail

class PointListAdapter : BaseAdapter<PointDetail, PointListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_point)
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<PointDetail>(parent, layout) {
        override fun bindData(data: PointDetail) {
            itemView.findViewById<TextView>(R.id.title).text = data.type_text
            itemView.findViewById<TextView>(R.id.date).text = data.date_time
            // The plus sign is always prefixed, so a point_num of 5 reads "+5".
            itemView.findViewById<TextView>(R.id.value).text = "+${data.point_num}"
        }

    }
}
