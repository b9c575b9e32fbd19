/*
 * Binds each TaskItem to a row inflated from not_already_task_item_layout. The only field shown is
 * title, written into the task_name view each time a holder is bound, so rows carry no other
 * per-item state.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.TaskItem

class NotAlreadyTaskAdapter(var context: Context) : BaseAdapter<TaskItem, NotAlreadyTaskAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotAlreadyTaskAdapter.ViewHolder {
        return ViewHolder(parent, R.layout.not_already_task_item_layout)
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<TaskItem>(parent, layout) {
        override fun bindData(data: TaskItem) {
            itemView.findViewById<TextView>(R.id.task_name).setText(data.title)
        }
    }
}
