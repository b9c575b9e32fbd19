/*
 * Shows LittleThingItem entries as list rows. BaseAdapter's ViewHolder inflates item_littlething
 * for each row. bindData writes the title, a fixed source label, the publication date and the
 * image into that row. It then attaches a click handler that passes the bound item to the
 * ItemOnClickListener given at construction.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.LittleThingItem

class LittleThingListAdapter(var context: Context,var listener:ItemOnClickListener)
    : BaseAdapter<LittleThingItem,LittleThingListAdapter.ViewHolder>() {
    inner class ViewHolder(parent: ViewGroup?, layout: Int)  : BaseAdapter.ViewHolder<LittleThingItem>(parent, layout){
        override fun bindData(data: LittleThingItem) {
            itemView.findViewById<TextView>(R.id.title).text = data.title
            itemView.findViewById<TextView>(R.id.source).text = "咚咚生活"
            // Both branches overwrite the date text, so a recycled row never keeps the previous
            // item's date; a null pubdate is shown as an empty string.
            if(data.pubdate == null){
                itemView.findViewById<TextView>(R.id.pubdate).text = ""
            }else{
                itemView.findViewById<TextView>(R.id.pubdate).text = data.pubdate
            }

            // Glide loads lit_pic through the adapter's context, and DiskCacheStrategy.ALL keeps
            // both the source image and the resized image in its disk cache.
            Glide.with(context)
                    .load(data.lit_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemView.findViewById<ImageView>(R.id.lit_pic))
            // The listener is replaced on every bind, so a click on a reused view reports the item
            // it currently shows.
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    listener.onClick(data)
                }
            })

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_littlething)
    }
    interface ItemOnClickListener{
        fun onClick(data:LittleThingItem)
    }

}
