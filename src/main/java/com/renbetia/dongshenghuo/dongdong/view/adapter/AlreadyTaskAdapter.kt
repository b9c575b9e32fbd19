/*
 * Shows each finished TaskItem as its title and an image. The image is loaded through Glide with
 * the Context passed to the constructor, and bindData fills each holder from its item.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.TaskItem

/**
 * context is the one passed to Glide.with, so image loads follow that context's lifecycle and not
 * the view's.
 */
class AlreadyTaskAdapter(var context:Context) : BaseAdapter<TaskItem, AlreadyTaskAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.already_task_item_layout)
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<TaskItem>(parent, layout) {
        override fun bindData(data: TaskItem) {
            itemView.findViewById<TextView>(R.id.task_name).text=data.title
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
            // scrolling back reuses cached data.
            Glide.with(context).load(data.image).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemView.findViewById<ImageView>(R.id.task_img))
        }

    }

}
