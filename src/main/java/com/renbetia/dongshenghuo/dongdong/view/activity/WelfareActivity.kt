/*
 * Welfare screen titled by getSubTitle. Each of its three detail views answers a tap with its own
 * fixed toast text and nothing else.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.tools.toast
import kotlinx.android.synthetic.main.activity_welfare.*

class WelfareActivity : BaseActivity() {


    override fun getSubTitle(): CharSequence? {
        return "咚咚福利社"
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // The three listeners differ only in their view and message.
        mission_knowledge_detail.setOnClickListener { toast("知识型内容") }
        mission_expr_detail.setOnClickListener { toast("体验型内容") }
        mission_ac_detail.setOnClickListener { toast("活动性内容") }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_welfare
    }
}
