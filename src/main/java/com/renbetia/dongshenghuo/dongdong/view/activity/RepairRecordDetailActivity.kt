/*
 * Displays one repair record: afterInject reads the RepairBackItem from the "feedbackdetail" extra
 * and writes its id, address, type and create_time into four labelled text views of the feedback
 * detail layout.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.RepairBackItem
import kotlinx.android.synthetic.main.activity_feedback_detail.*

class RepairRecordDetailActivity : BaseActivity() {

    override fun getSubTitle(): CharSequence? = "咚咚报修"

    override fun getLayoutRes(): Int = R.layout.activity_feedback_detail

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        // A missing extra, or one of another type, makes this cast throw.
        val item = intent.getSerializableExtra("feedbackdetail") as RepairBackItem

        feedback_detail_no.text = "咚咚编号: ${item.id}"

        feedback_detail_address.text = "所在位置: ${item.address}"

        feedback_detail_type.text = "故障现象: ${item.type}"

        feedback_detail_time.text = "反馈时间: ${item.create_time}"
    }
}
