/*
 * Binds one row per OrderDetail from item_order, taking the title, price, image and click target
 * from the first order item and the id, status, time, quantity and express details from the order
 * itself. Tapping a row passes that first OrderItem to the ItemOnClickListener given at
 * construction, and the Context given there is what Glide loads images through.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.OrderDetail
import com.renbetia.dongshenghuo.dongdong.model.OrderItem

class MyOrderListAdapter(var context: Context, var listener: ItemOnClickListener) : BaseAdapter<OrderDetail, MyOrderListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent,R.layout.item_order)
    }


    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<OrderDetail>(parent, layout) {
        override fun bindData(data: OrderDetail) {
            // Every OrderDetail bound here needs at least one entry in orderItem, since index 0 is
            // read for the title, price, image and click.
            itemView.findViewById<TextView>(R.id.title).text = data.orderItem[0].title
            itemView.findViewById<TextView>(R.id.total_money_view).text = "¥" + data.orderItem[0].total_price
            itemView.findViewById<TextView>(R.id.order_id_view).text = "订单编号：" + data.id
            itemView.findViewById<TextView>(R.id.pay_status).text = data.order_status_text
            itemView.findViewById<TextView>(R.id.order_time_view).text = data.create_time
            itemView.findViewById<TextView>(R.id.quantity_view).text = "数量：" + data.quantity
            // Visibility is set in both branches so a row never keeps the express state of an
            // earlier binding; a company "X" with number "123" reads "X 123".
            if (TextUtils.isEmpty(data.address.express_company)) {
                itemView.findViewById<RelativeLayout>(R.id.express_info_layout).visibility = View.GONE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.express_info_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.express_info).text = data.address.express_company + " " + data.address.express_number
            }
            // DiskCacheStrategy.ALL lets Glide keep both the source and the resized image on disk.
            Glide.with(context).load(data.orderItem[0].image).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemView.findViewById<ImageView>(R.id.ico_image1))
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onClick(data.orderItem.get(0))
                }
            })
        }
    }

    interface ItemOnClickListener {
        fun onClick(orderItem: OrderItem)
    }
}
