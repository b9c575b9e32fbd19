/*
 * Withdrawal form screen: the submit button validates the name, phone and amount fields and, when
 * all pass, hands their raw text to CouponWithDrawPresenter.withdraw along with a callback. On
 * success the callback shows a toast and sets RESULT_OK for whichever screen started this one. It
 * then clears all three fields so the form can be used again. On failure it only shows an error
 * toast and keeps the input, so the user can retry. The presenter is created in afterInject, and
 * the submit handler reaches it through a safe call.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.presenter.CouponWithDrawPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.toast

class CouponWithDrawActivity : BaseActivity() {
    override fun getSubTitle(): CharSequence? {
        return "收益提现"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_coupon_with_draw
    }

    /**
     * Stays null until afterInject assigns it, and while it is null a submit that passes every
     * check does nothing, because withdraw is called through ?.
     */
    var presenter: CouponWithDrawPresenter? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        presenter = CouponWithDrawPresenter(this)
        // The header's right-hand text view gets a label, is made visible and becomes a link to
        // WithDrawListActivity.
        findViewById<TextView>(R.id.header_text_right).text = "提现记录"
        findViewById<TextView>(R.id.header_text_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.header_text_right).setOnClickListener {
            startActivity(Intent(this, WithDrawListActivity::class.java))
        }

        // Checks run in order and stop at the first failure, so only one toast appears per tap.
        // The order is name, phone present, phone format, amount present, then minimum amount.
        // An amount that is not a number, such as ".", counts as below the minimum.
        findViewById<TextView>(R.id.coupon_width_draw_submit).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.coupon_width_draw_name).getText())) {
                toast("请输入姓名～")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.coupon_width_draw_phone).getText())) {
                toast("请输入手机号～")
            } else if (!findViewById<EditText>(R.id.coupon_width_draw_phone).getText().isMobile()) {
                toast("手机号输入有误～")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.coupon_width_draw_cash).getText())) {
                toast("请输入金额～")
            } else if ((findViewById<EditText>(R.id.coupon_width_draw_cash).getText().toString().toFloatOrNull() ?: 0f) < 50) {
                toast("提现金额需大于50元～")
            } else presenter?.withdraw(
                    findViewById<EditText>(R.id.coupon_width_draw_name).getText().toString(),
                    findViewById<EditText>(R.id.coupon_width_draw_phone).getText().toString(),
                    findViewById<EditText>(R.id.coupon_width_draw_cash).getText().toString(),
                    object : IBaseView<String> {
                        override fun onSuccess(result: String?) {
                            toast("成功兑换水券，请到咚咚水券中查看")
                            setResult(Activity.RESULT_OK)
                            findViewById<EditText>(R.id.coupon_width_draw_name).setText("")
                            findViewById<EditText>(R.id.coupon_width_draw_phone).setText("")
                            findViewById<EditText>(R.id.coupon_width_draw_cash).setText("")
                        }

                        override fun onFail() {
                            toast("服务器出错")
                        }

                    }
            )
        }
    }
}
