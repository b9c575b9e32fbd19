/*
 * Shows a user's income as a header row with totals, a share button and a chart, followed by one
 * row per Income record. The caller pushes the two totals through setIncome, which stores them and
 * rebinds only the header, so the header shows the values last set. HeaderAdapter binds the data
 * rows. This class adds the header binding, which uses a second bindData overload that takes the
 * income total.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.annotation.LayoutRes
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.assist.RetrofitFactory
import com.renbetia.dongshenghuo.dongdong.model.Income
import com.renbetia.dongshenghuo.dongdong.view.activity.QRActivity

class IncomeAdapter(var ac: Activity) : HeaderAdapter<Income, IncomeAdapter.ViewHolder>() {

    /**
     * Both totals stay null until setIncome is called.
     */
    private var userMoney:Float?= null
    private var userIncomeMoney:Float?= null


    fun setIncome(userMoney:Float?,userIncomeMoney:Float?){
        this.userMoney = userMoney
        this.userIncomeMoney = userIncomeMoney
        // Position 0 is the header, so only that row is redrawn with the new totals.
        notifyItemChanged(0)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The base class skips position 0, so the header is bound here, and it shows 0 when the
        // total is null.
        if (position == 0){
            holder.bindData(userIncomeMoney?:0F)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent, viewType == header, headerLayout, itemLayout)

    override val headerLayout: Int
        get() = R.layout.income_header

    override val itemLayout: Int
        get() = R.layout.item_account

    inner class ViewHolder(
        parent: ViewGroup?, isHeader: Boolean,
        @LayoutRes headerLayout: Int, @LayoutRes itemLayout: Int
    ) : HeaderAdapter.ViewHolder<Income>(
        parent, isHeader, headerLayout, itemLayout
    ) {
        override fun bindData(data: Income) {
                itemView.findViewById<TextView>(R.id.account_title).text = data.remark.toString()
                itemView.findViewById<TextView>(R.id.account_date).text = data.date_time.toString()
                // A trade_type of "2" marks an outgoing entry, which gets a minus sign and black
                // text, so money 12.5 shows as "-12.5". Any other type shows "+12.5" in green.
                itemView.findViewById<TextView>(R.id.account_value).text = "${if (data.trade_type == "2") "-" else "+"}${data.money}"
                itemView.findViewById<TextView>(R.id.account_value).setTextColor(Color.parseColor(if (data.trade_type == "2") "#000000" else "#7ad4ab"))
        }

        fun bindData(data: Float) {
            val result = SpannableString("截止目前，您的账户总共获得收益: ${data}元")
            val highlightblue = ForegroundColorSpan(Color.parseColor("#15bef2"))
            // Both spans start right after the label and run to the end of the text, so only the
            // amount and the trailing unit are enlarged to 60 px and coloured blue.
            result.setSpan(
                AbsoluteSizeSpan(60),
                "截止目前，您的账户总共获得收益:".length,
                result.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            result.setSpan(
                highlightblue,
                "截止目前，您的账户总共获得收益:".length,
                result.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.income_value).text = result
            itemView.findViewById<TextView>(R.id.cash_out).text = "您当前可提现金额："+userMoney.toString()
            itemView.findViewById<Button>(R.id.income_share).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ac.startActivity(Intent(ac,QRActivity::class.java))
                }
            })

            // The chart page is served from the API base url, and the current session token
            // identifies the user to it.
            val webUrl = RetrofitFactory.getInstance().apiBaseUrl+"charts?t=l&token="+App.getInstance().token
            setChart(itemView?.findViewById(R.id.income_chart),webUrl)
        }


        /**
         * Every call on the view is null-safe, so a layout without the income_chart view gets no
         * chart and no error.
         */
        private fun setChart(income_chart: WebView?,url: String) {

            income_chart?.loadUrl(url)
            income_chart?.settings?.setJavaScriptEnabled(true)
            income_chart?.settings?.setUseWideViewPort(false)
            income_chart?.settings?.setLoadWithOverviewMode(true);
            income_chart?.settings?.setBuiltInZoomControls(true); // 设置出现缩放工具
            income_chart?.settings?.setDomStorageEnabled(true)
            income_chart?.settings?.setAllowFileAccess(true);
            income_chart?.settings?.setAppCacheEnabled(true); // 启用缓存
        }

    }


}
