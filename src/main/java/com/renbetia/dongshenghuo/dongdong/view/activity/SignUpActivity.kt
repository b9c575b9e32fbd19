/*
 * Registers a new account in two steps. The get-code button checks only the phone field, asks
 * SignUpPresenter for a code, stores the returned code in QuickSimpleIO under "verifyCode" and
 * starts the button's countdown. The submit button runs every field check, including comparing the
 * typed code with that stored value, and then calls signUp. On success it saves the password, logs
 * the Account in through App.instance, and opens MainActivity in place of the whole task. The
 * presenter is created in afterInject and unsubscribed in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.SignUpPresenter
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.isPwd
import com.renbetia.dongshenghuo.dongdong.tools.toast
import kotlinx.android.synthetic.main.activity_sign_up.*

class SignUpActivity : BaseActivity() {

    // Nullable because it can only be built once the activity exists, in afterInject; every use
    // goes through a safe call.
    var signUpPresenter: SignUpPresenter? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        signUpPresenter = SignUpPresenter(this)

        // The field named sign_up_nickname holds the phone number: both checks run isMobile on it.
        sign_up_get_verify.setOnClickListener {
            if (checkVerifyParams()) {
                signUpPresenter?.getVerifyCode(sign_up_nickname.text.toString(), object : IBaseView<VerifyCode> {
                    override fun onSuccess(result: VerifyCode?) {
                        QuickSimpleIO.instance.setInt("verifyCode", result?.code!!)
                        // The countdown starts only after a code comes back, so a failed request
                        // leaves the button ready to tap again.
                        sign_up_get_verify.startCountDown()
                    }

                    override fun onFail() {
                        //do nothing
                    }
                })
            }
        }

        sign_up_submit.setOnClickListener {
            if (checkLoginParams()) {
                signUpPresenter?.signUp(sign_up_nickname.text.toString(), sign_up_pwd.text.toString(), sign_up_share.text.toString(), sign_up_verify.text.toString(), object : IBaseView<Account> {
                    override fun onSuccess(result: Account?) {
                        // Keeps the typed password under the key "password" before the Account is
                        // handed to App.instance.login.
                        QuickSimpleIO.instance.setString("password", sign_up_pwd.text.toString())
                        App.instance.login(result)
                        startActivity(Intent(this@SignUpActivity, MainActivity::class.java))
                        // finishAffinity closes this screen and the earlier ones below it in the
                        // task, so Back from MainActivity does not return to sign-up.
                        finishAffinity()
                    }

                    override fun onFail() {
                        //do nothing
                    }

                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop its subscriptions once the screen is gone.
        signUpPresenter?.unSubscriber()
    }

    //检查获取验证码
    fun checkVerifyParams(): Boolean {
        // Uses isNullOrEmpty, unlike the isNullOrBlank in checkLoginParams, so a spaces-only entry
        // passes here and is left to isMobile.
        if (sign_up_nickname.text.isNullOrEmpty()) {
            toast("请输入手机号～")
            return false
        }

        if (!sign_up_nickname.text.toString().isMobile()) {
            toast("手机号输入错误，请重新输～")
            return false
        }
        return true
    }

    // The checks run in field order and stop at the first failure, which shows a toast and moves
    // focus to that field. Each later check can assume the earlier ones passed.
    fun checkLoginParams(): Boolean {
        if (sign_up_nickname.text.isNullOrBlank()) {
            toast("请输入手机号～")
            sign_up_nickname.requestFocus()
            return false
        }

        if (!sign_up_nickname.text.toString().isMobile()) {
            toast("手机号输入错误，请重新输入～")
            sign_up_nickname.requestFocus()
            return false
        }

        if (sign_up_pwd.text.isNullOrBlank()) {
            toast("请输入密码～")
            sign_up_pwd.requestFocus()
            return false
        }

        if (!sign_up_pwd.text.isPwd()) {
            toast("请输入正确的密码～")
            sign_up_pwd.requestFocus()
            return false
        }

        if (sign_up_verify.text.isNullOrBlank()) {
            toast("请输入验证码～")
            sign_up_verify.requestFocus()
            return false
        }

        // Submit passes only when the typed text equals the stored Int's string form. For example,
        // a stored 4821 matches only "4821". This value is written by the get-code step.
        if (sign_up_verify.text.toString() != QuickSimpleIO.instance.getInt("verifyCode").toString()) {
            toast("请输入正确的验证码～")
            sign_up_verify.requestFocus()
            return false
        }

        return true
    }

    override fun getSubTitle(): CharSequence? {
        return "用户注册"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_sign_up
    }
}
