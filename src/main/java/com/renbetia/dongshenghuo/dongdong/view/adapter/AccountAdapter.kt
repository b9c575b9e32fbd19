/*
 * Renders each TradeItem as one row holding its remark, its date and a signed amount. The sign and
 * colour are chosen from trade_type. BaseAdapter supplies the rows, and bindData fills each holder
 * as it is shown.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.TradeItem

class AccountAdapter : BaseAdapter<TradeItem, AccountAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_account
        )
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<TradeItem>(parent, layout) {
        override fun bindData(data: TradeItem) {
            itemView.findViewById<TextView>(R.id.account_title).text = data.remark.toString()
            itemView.findViewById<TextView>(R.id.account_date).text = data.date_time.toString()
            // A trade_type of 2 puts "-" before the money and any other value puts "+", so money
            // 50 reads "-50" or "+50". trade_type must be non-null because the !! throws
            // otherwise.
            itemView.findViewById<TextView>(R.id.account_value).text =
                    (if (data.trade_type!!.toInt() == 2) "-" else "+") + data.money
            // The same trade_type test picks the colour, so type 2 rows get one colour and all
            // other rows share the second.
            itemView.findViewById<TextView>(R.id.account_value).setTextColor(Color.parseColor(if (data.trade_type!!.toInt() == 2) "#000000" else "#7ad4ab"))
        }
    }
}
