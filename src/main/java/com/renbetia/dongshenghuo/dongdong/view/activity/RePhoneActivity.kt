/*
 * Lets the user change the account's phone number using a verification code. The original number
 * is prefilled from QuickSimpleIO under user_phone. Requesting a code checks that number, asks
 * ModifyPhonePresenter for a code, starts the button countdown and stores the returned code under
 * verifyCode. Submitting runs checkParams, which compares the typed code with that stored value,
 * and then calls modifyPhone. On success the new number is saved, the activity stack is finished
 * and the sign-in screen starts.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.ModifyPhonePresenter
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.toast
import kotlinx.android.synthetic.main.activity_re_phone.*

class RePhoneActivity : BaseActivity() {

    private var presenter: ModifyPhonePresenter? = null

    override fun getSubTitle(): CharSequence? {
        return "更换手机号"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_re_phone
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        presenter = ModifyPhonePresenter(this)

        val phone = QuickSimpleIO.getInstance().getString("user_phone")

        re_phone_origin.setText(phone)
        // Puts the cursor after the prefilled number; if no number is stored, the cursor goes to
        // position 0.
        re_phone_origin.setSelection(phone?.length ?: 0)


        re_phone_get_verify.setOnClickListener {
            if (checkPhone()) {
                presenter?.let {
                    it.getVerifyCode(re_phone_origin.text.toString(), object : IBaseView<VerifyCode>{
                        override fun onFail() {

                        }

                        override fun onSuccess(result: VerifyCode?) {
                            re_phone_get_verify.startCountDown()
                            // checkParams later compares the typed code against this stored value.
                            // A null result or a null code throws here.
                            QuickSimpleIO.getInstance().setInt("verifyCode", result?.code!!)
                        }

                    })
                }
            }
        }

        re_phone_submit.setOnClickListener {
            if (checkParams()) {
                presenter?.let {
                    it.modifyPhone(re_phone_new.text.toString(), re_phone_verify.text.toString(), object : IBaseView<String>{
                        override fun onFail() {

                        }

                        override fun onSuccess(result: String?) {
                            QuickSimpleIO.getInstance().setString("user_phone", re_phone_new.text.toString())
                            // finishAffinity finishes this activity and the ones below it in the
                            // task before sign-in opens, so Back cannot return to them.
                            finishAffinity()
                            startActivity(Intent(this@RePhoneActivity, NewSignInActivity::class.java))
                        }

                    })
                }
            }
        }
    }

    // Checks the fields in order and stops at the first failure, showing a toast and focusing the
    // bad field. The order is: original number, new number not blank, new number format, then the
    // verification code.
    fun checkParams(): Boolean {
        if (!checkPhone()) {
            return false
        }
        if (re_phone_new.text.isNullOrBlank()) {
            toast("请输入手机号 ～")
            re_phone_new.requestFocus()
            return false
        }

        if (!isMobile(re_phone_new.text)) {
            toast("请输入正确的手机号～")
            re_phone_new.requestFocus()
            return false
        }
        val verifyCode = QuickSimpleIO.getInstance().getInt("verifyCode")

        // The stored Int is turned into text and must equal the typed text exactly. For example,
        // 4821 becomes "4821", so typing "4821 " with a trailing space fails.
        if (re_phone_verify.text.toString() != verifyCode.toString()) {
            toast("请输入正确的验证码")
            re_phone_verify.requestFocus()
            return false
        }
        return true
    }

    // Used by both the get-code button and checkParams; it checks only the original-number field.
    fun checkPhone(): Boolean {
        if (re_phone_origin.text.isNullOrBlank()) {
            toast("请输入手机号 ～")
            re_phone_origin.requestFocus()
            return false
        }

        if (!isMobile(re_phone_origin.text)) {
            toast("请输入正确的手机号～")
            re_phone_origin.requestFocus()
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
