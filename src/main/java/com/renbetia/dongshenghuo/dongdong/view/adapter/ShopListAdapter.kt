/*
 * Shows shop items as clickable rows. Each holder writes the title, price and quantity sold, loads
 * the first icon image through Glide with the adapter's context, and passes a tap on the row to
 * the ShopClickListener given at construction.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.ShopListItem

class ShopListAdapter(context: Context, listener: ShopClickListener) : BaseAdapter<ShopListItem, ShopListAdapter.ViewHolder>() {

    var context = context
    var listener = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_shop)
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<ShopListItem>(parent, layout) {
        override fun bindData(data: ShopListItem) {
            itemView.findViewById<TextView>(R.id.title).text = data.title
            // The price follows a yuan sign, so a sale_money of 12.5 reads "¥ 12.5".
            itemView.findViewById<TextView>(R.id.sale_money).text = "¥ ${data.sale_money}"
            itemView.findViewById<TextView>(R.id.sale_quantity).text = "已售 ${data.sale_quantity}"

            // A missing or non-string image falls back to an empty load
            try {
                Glide.with(context)
                        .load(data.ico_image1 as String)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(itemView.findViewById<ImageView>(R.id.ico_image1))
            } catch (e: ClassCastException) {
                Glide.with(context)
                        .load("")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(itemView.findViewById<ImageView>(R.id.ico_image1))
                e.printStackTrace()
            }

            // The listener is set again on each bind, so after a holder is recycled a tap reports
            // the item it now shows, not an earlier one.
            itemView.setOnClickListener {
                listener.onClick(data)
            }
        }

    }

    /**
     * Callers implement this to react to a tapped row; it receives the ShopListItem bound to that
     * row.
     */
    interface ShopClickListener {
        fun onClick(data: ShopListItem)
    }
}
