/*
 * After-sales screen that shows the customer code stored in QuickSimpleIO under "user_device_code"
 * and the address from the current account. It also wires three actions: the call button runs
 * phoneTask, while the repair and feedback entries open RepairActivity and RepairRecordActivity.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO

class CustomServiceActivity : BaseActivity() {
    override fun getSubTitle(): CharSequence? {
        return "咚咚售后"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_custom_service
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        initView()
        bindEvent()
    }

    private fun bindEvent() {
        findViewById<Button>(R.id.service_call).setOnClickListener {
            phoneTask()
        }
        findViewById<TextView>(R.id.service_repair).setOnClickListener {
            startActivity(Intent(this, RepairActivity::class.java))
        }

        findViewById<TextView>(R.id.service_feedback).setOnClickListener {
            startActivity(Intent(this, RepairRecordActivity::class.java))
        }
    }

    private fun initView() {
        // accountInfo, its info or its address may each be null. In any of those cases the line
        // shows the "not filled in" placeholder instead of the text null.
        val account = App.instance.accountInfo
        findViewById<TextView>(R.id.service_user_info).text = "客户编码：" + QuickSimpleIO.instance.getString("user_device_code") + "\n" +
                "所在位置：" + (account?.info?.address ?: "暂未填写")
    }
}
