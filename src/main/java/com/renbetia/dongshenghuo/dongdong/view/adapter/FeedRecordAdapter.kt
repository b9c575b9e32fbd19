/*
 * Shows a list of repair feedback records under a single header row, built on HeaderAdapter, which
 * picks the header or item layout and counts one row more than the data. Each item row shows the
 * record's description and creation time. Its detail view opens RepairRecordDetailActivity with
 * the record attached.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Intent
import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.RepairBackItem
import com.renbetia.dongshenghuo.dongdong.view.activity.RepairRecordDetailActivity
import java.io.Serializable

class FeedRecordAdapter : HeaderAdapter<RepairBackItem, FeedRecordAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Position 0 is the header and has no record, so row n shows dataList[n - 1]; for example,
        // position 3 shows dataList[2].
        if (position != 0)
            holder.bindData(dataList[position - 1])
    }

    /**
     * HeaderAdapter reports view type 1 for position 0, so this comparison decides which of the
     * two layouts the holder inflates.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent, viewType == header, headerLayout, itemLayout)

    override val headerLayout: Int
        get() = R.layout.feedback_record_header

    override val itemLayout: Int
        get() = R.layout.item_feedback_record

    inner class ViewHolder(
        parent: ViewGroup?, isHeader: Boolean,
        @LayoutRes headerLayout: Int, @LayoutRes itemLayout: Int
    ) : HeaderAdapter.ViewHolder<RepairBackItem>(
        parent, isHeader, headerLayout, itemLayout
    ) {
        override fun bindData(data: RepairBackItem) {
            itemView.findViewById<TextView>(R.id.feedback_record_title).text = data.description
            itemView.findViewById<TextView>(R.id.feedback_record_date).text = data.create_time
            itemView.findViewById<TextView>(R.id.feedback_record_detail).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(itemView.context, RepairRecordDetailActivity::class.java)
                        // The record is passed as a Serializable extra under the key
                        // "feedbackdetail". The cast throws at click time if the record type does
                        // not implement Serializable.
                        intent.putExtra("feedbackdetail", data as Serializable)
                        itemView.context.startActivity(intent)
                    }
                }
            )
        }
    }


}
