/*
 * Lists regions by title and reports the tapped region's title and id to the listener given at
 * construction; every row uses the item_region layout.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.RegionItem

class CityList2Adapter(var context: Context, var listener: ItemOnClickListener): BaseAdapter<RegionItem, CityList2Adapter.ViewHolder>() {

    // 实现这个点击监听，把选中的地区名字和ID传递出去
    interface ItemOnClickListener{
         fun onClick(region_name: String, region_id: String)
    }



    /**
     * Declared inner so the click handler can reach the adapter's listener; the handler is reset
     * on each bind to capture the current item.
     */
    inner class ViewHolder(parent: ViewGroup?, layout: Int): BaseAdapter.ViewHolder<RegionItem>(parent, layout){
        override fun bindData(data: RegionItem) {
            itemView.findViewById<TextView>(R.id.region_name).text = data.title

            itemView.setOnClickListener { listener.onClick(data.title, data.id) }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_region)
    }
}
