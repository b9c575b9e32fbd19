/*
 * Password-reset screen: it checks the phone number, asks ForgetPasswordPresenter for a
 * verification code, then submits the phone, new password and code. A successful code request
 * starts the button's countdown and saves the returned code in QuickSimpleIO under "verifyCode".
 * checkParams compares the typed code with that saved value, so submit cannot pass until a code
 * has been requested. A successful submit closes the activity, and onDestroy tells the presenter
 * to unsubscribe.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.view.View

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.presenter.ForgetPasswordPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.isPwd
import com.renbetia.dongshenghuo.dongdong.tools.toast
import kotlinx.android.synthetic.main.activity_forgetpwd.*

class ForgetPwdActivity : BaseActivity() {

    override fun getSubTitle(): CharSequence? = "找回密码"

    private var presenter: ForgetPasswordPresenter? = null

    override fun getLayoutRes(): Int = R.layout.activity_forgetpwd

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // The presenter is created before the listeners are set; the listeners use null-safe
        // calls, so without it clicks would do nothing.
        presenter = ForgetPasswordPresenter(this)
        forget_get_verify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // On failure, checkPhone has already shown a toast and focused the field, so no
                // request is sent for a blank or malformed number.
                if (checkPhone()) {
                    presenter?.getVerifyCode(forget_origin.text.toString(), object : IBaseView<VerifyCode> {
                        override fun onSuccess(result: VerifyCode?) {
                            forget_get_verify.startCountDown()
                            // checkParams reads this value back, and each new request overwrites
                            // it.
                            QuickSimpleIO.getInstance().setInt("verifyCode", result?.code!!)
                        }

                        override fun onFail() {

                        }

                    })
                }
            }

        })
        forget_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // checkParams runs checkPhone again first, so the number is validated at submit
                // time too.
                if (checkParams()) {
                    presenter?.submit(forget_origin.text.toString(), forget_new.text.toString(), forget_verify.text.toString(), object : IBaseView<String> {
                        override fun onSuccess(result: String?) {
                            finish()
                        }

                        override fun onFail() {

                        }

                    })
                }
            }
        })
    }

    // The checks run in this order: phone, blank password, isPwd format, then code. The first
    // failure shows a toast, focuses its field and returns false, so only one message appears at a
    // time.
    private fun checkParams(): Boolean {
        if (!checkPhone()) return false
        if (forget_new?.text.isNullOrBlank()) {
            toast(this, "请输入密码～")
            forget_new.requestFocus()
            return false
        }
        if (!isPwd(forget_new?.text.toString())) {
            toast(this, "请输入正确的密码～")
            forget_new.requestFocus()
            return false
        }
        // The entered code must match the one saved when it was requested
        if (forget_verify?.text.toString() != QuickSimpleIO.getInstance().getInt("verifyCode").toString()) {
            toast(this, "请输入正确的验证码～")
            forget_verify.requestFocus()
            return false
        }
        return true
    }

    private fun checkPhone(): Boolean {
        if (forget_origin.text.isNullOrBlank()) {
            toast(this, "请输入手机号 ～")
            forget_origin.requestFocus()
            return false
        }
        if (!isMobile(forget_origin.text)) {
            toast(this, "请输入正确的手机号～")
            forget_origin.requestFocus()
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
