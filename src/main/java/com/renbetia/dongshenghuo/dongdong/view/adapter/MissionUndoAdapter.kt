/*
 * Binds each row of a Daily list to the item_undo_mission layout, taking the title from the row's
 * adapter position instead of the Daily item passed in.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.Daily

class MissionUndoAdapter : BaseAdapter<Daily, MissionUndoAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_undo_mission)
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<Daily>(parent, layout) {
        override fun bindData(data: Daily) {
            // Positions 0, 1 and 2 map to fixed titles for daily sharing, daily healthy drinking
            // and daily brisk walking; any later position leaves undo_title untouched.
            when(adapterPosition) {
                0 -> itemView.findViewById<TextView>(R.id.undo_title).setText("每日分享")
                1 -> itemView.findViewById<TextView>(R.id.undo_title).setText("每日健康饮水")
                2 -> itemView.findViewById<TextView>(R.id.undo_title).setText("每日健步走")
            }
        }
    }
}
