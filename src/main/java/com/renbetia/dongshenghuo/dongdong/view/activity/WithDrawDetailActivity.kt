/*
 * Shows a withdrawal summary built from the amount and bank label extras set by WithDrawActivity.
 * It stamps the apply and process times with the moment the screen opens. Its finish button and
 * header back button both return RESULT_OK and close the screen.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WithDrawDetailActivity : BaseActivity() {
    override fun getSubTitle(): CharSequence = "提现详情"
    override fun getLayoutRes(): Int = R.layout.activity_with_draw_detail

    companion object {
        const val openReq = 34952
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        val money = findViewById<TextView>(R.id.withdraw_detail_money)
        money.text = intent.getStringExtra(WithDrawActivity.trueMoney)

        // The pattern gives year, month and day with Chinese unit characters, then 24-hour time to
        // the minute.
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
        // The time is formatted once, so both time fields show the same value.
        val now = sdf.format(Date())
        findViewById<TextView>(R.id.withdraw_detail_apply_time).text = now
        findViewById<TextView>(R.id.withdraw_detail_process_time).text = now
        findViewById<Button>(R.id.withdraw_detail_finish).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<ImageButton>(R.id.header_back).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<TextView>(R.id.withdraw_detail_bank).text = intent.getStringExtra(WithDrawActivity.bank)
    }

}
