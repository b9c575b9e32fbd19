/*
 * Lists coupons below a header row that says whether any exist. HeaderAdapter handles layout
 * choice and the base binding, and this adapter adds the header text at position 0 plus per-coupon
 * styling by status. Coupons with status 1 or 40 get an enabled button that passes the coupon to
 * the OnCouponUseListener given at construction. Any other status gets a disabled, gray-outlined
 * button.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.view.View
import android.view.ViewGroup

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.CouponItem
import com.renbetia.dongshenghuo.dongdong.tools.log
import kotlinx.android.synthetic.main.coupon_header.view.*
import kotlinx.android.synthetic.main.item_coupon.view.*

class CouponAdapter(val listener: OnCouponUseListener):HeaderAdapter<CouponItem, CouponAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A view type equal to header makes a header holder, and both layouts are passed so the
        // holder can choose one.
        return ViewHolder(parent, viewType == header, headerLayout, itemLayout)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Position 0 gets its header text from the list size, after the base binding has run.
        if(position == 0)
            holder.bindData(dataList.size)
    }
    override val headerLayout: Int get() {
        return R.layout.coupon_header
    }
    override val itemLayout: Int get() {
        return R.layout.item_coupon
    }
    inner class ViewHolder : HeaderAdapter.ViewHolder<CouponItem> {
        constructor(parent: ViewGroup?, isHeader: Boolean, headerLayout: Int, itemLayout: Int) : super(parent, isHeader, headerLayout, itemLayout)
        override fun bindData(data: CouponItem) {
            log(this, "$data")
            itemView.coupon_cash.text = "${data.money}"
            // Shows the holder's current adapter position, not a field of the coupon.
            itemView.coupon_pos.text = "$adapterPosition"
            itemView.coupon_detail.text = data.title
            itemView.coupon_status.text = "使用"
            itemView.coupon_status.setTextColor(itemView.context.resources.getColor(if(data.status == 1) R.color.blue else R.color.gray_b))
            // Only status 1 and 40 enable the button, and the click handler checks the same two
            // statuses before calling the listener.
            itemView.coupon_status.isEnabled = data.status == 1 || data.status == 40
            itemView.coupon_status.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(data.status == 1 || data.status == 40)
                        listener.onCouponUse(data)
                }
            })
            // Status 3 replaces the end date with expired text, and every other status shows the
            // end time.
            itemView.coupon_date.text = if(data.status == 3)
                    "已过期"
                else
                    "有效期截止到：${data.end_time}"
            // Statuses 1 and 40 share a green date and a blue outlined button. Any other status,
            // including 3, gets orange date text and a gray outline.
            if(data.status == 1) {
                itemView.coupon_date.setTextColor(itemView.context.resources.getColor(R.color.light_green))
                itemView.coupon_status.background = itemView.context.resources.getDrawable(R.drawable.blue_stroke_radius_btn)
                itemView.coupon_status.setTextColor(itemView.context.resources.getColor(R.color.blue))
            } else if(data.status == 40) {
                itemView.coupon_date.setTextColor(itemView.context.resources.getColor(R.color.light_green))
                itemView.coupon_status.background = itemView.context.resources.getDrawable(R.drawable.blue_stroke_radius_btn)
                itemView.coupon_status.setTextColor(itemView.context.resources.getColor(R.color.blue))
            }else {
                itemView.coupon_date.setTextColor(itemView.context.resources.getColor(R.color.light_orange))
                itemView.coupon_status.background = itemView.context.resources.getDrawable(R.drawable.gray_stroke_shape)
                itemView.coupon_status.setTextColor(itemView.context.resources.getColor(R.color.gray_b))
            }
        }
        /**
         * Header binding: a count of 0 shows the no-coupons message, and any other count shows the
         * message that coupons cannot be combined.
         */
        fun bindData(data :Int) {
            itemView.coupon_header_text.text = if(data == 0) "您暂时还没有水券" else "您有水券可使用，但不可叠加使用哦！"
        }
    }
    interface OnCouponUseListener {
        fun onCouponUse(data :CouponItem)
    }
}
