/*
 * Lists voucher records, writing the type, status, creation time and amount into each row and
 * hiding the divider on the last row. The holder is a nested class, so it is given the adapter in
 * order to read the current item count.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.VoucherItem
import com.renbetia.dongshenghuo.dongdong.tools.log

class WithDrawListAdapter(val context: Context) : BaseAdapter<VoucherItem, WithDrawListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_with_draw, context, this)
    }

    class ViewHolder(parent: ViewGroup?, layout: Int, val context: Context, var adapter: WithDrawListAdapter) : BaseAdapter.ViewHolder<VoucherItem>(parent, layout) {

        /**
         * With three items, adapterPosition 2 equals itemCount - 1 and loses its divider, while
         * positions 0 and 1 keep theirs.
         */
        override fun bindData(data: VoucherItem) {
            // Logs the string form of each bound item before the views are filled.
            log(this, "" + data)
            itemView?.findViewById<TextView>(R.id.coupon_id)?.text = data.type_text
            itemView?.findViewById<TextView>(R.id.coupon_status)?.text = data.status_text
            itemView?.findViewById<TextView>(R.id.coupon_date)?.text = data.create_time
            // An amount of 30 shows as "¥  30", with two spaces after the sign.
            itemView?.findViewById<TextView>(R.id.coupon_cash)?.text = "¥  ${data.money}"
            // The last item has no divider below it
            itemView?.findViewById<View>(R.id.coupon_divider)?.visibility = if (adapterPosition == adapter.itemCount - 1) View.GONE else View.VISIBLE
        }
    }

}
