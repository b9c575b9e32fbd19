/*
 * Binds each row of a Daily list to the item_done_mission layout, choosing the row's title from
 * its adapter position rather than from the Daily data.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.Daily

class MissionDoneAdapter : BaseAdapter<Daily, MissionDoneAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_done_mission)
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<Daily>(parent, layout) {
        override fun bindData(data: Daily) {
            // Only positions 0, 1 and 2 get a fixed title (daily sharing, daily healthy drinking,
            // daily brisk walking); at position 3 or later this method sets no text.
            when(adapterPosition) {
                0 -> itemView.findViewById<TextView>(R.id.mission_done_title).setText("每日分享")
                1 -> itemView.findViewById<TextView>(R.id.mission_done_title).setText("每日健康饮水")
                2 -> itemView.findViewById<TextView>(R.id.mission_done_title).setText("每日健步走")
            }
        }
    }
}
