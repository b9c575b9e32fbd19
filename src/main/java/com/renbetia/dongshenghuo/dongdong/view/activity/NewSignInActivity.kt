/*
 * Shows a phone-and-password sign-in screen, prefilled with the phone number from QuickSimpleIO,
 * that checks the input locally before passing it to SignInPresenter. On success the password is
 * stored, the account goes to App.instance.login, and the task is cleared in favour of the binding
 * screen or the main screen depending on skip_bind. The presenter is created in afterInject,
 * before the submit listener is set, and released in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.SignInPresenter
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.isPwd
import com.renbetia.dongshenghuo.dongdong.tools.toast
import kotlinx.android.synthetic.main.activity_new_sign_in.*

class NewSignInActivity : BaseActivity() {
    override fun getSubTitle(): CharSequence? = "登录咚咚"

    override fun getLayoutRes(): Int {
        return R.layout.activity_new_sign_in
    }

    internal var presenter: SignInPresenter? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        val phone = QuickSimpleIO.instance.getString("user_phone")
        sign_in_phone.setText(phone ?: "")
        // Puts the cursor after the prefilled number; with no stored phone the field is empty and
        // the cursor sits at 0.
        sign_in_phone.setSelection(phone?.length ?: 0)
        presenter = SignInPresenter(this)

        sign_in_forgot.setOnClickListener { startActivity(Intent(this, ForgetPwdActivity::class.java)) }
        sign_in_submit.setOnClickListener {
            // signIn runs only when checkSignInParams passes; otherwise that check has already
            // shown a toast and focused the bad field.
            if (checkSignInParams()) presenter?.signIn(sign_in_phone.text.toString(), sign_in_pwd.text.toString(),
                    object : IBaseView<Account> {
                        override fun onSuccess(result: Account?) {
                            // The password is stored only after a successful sign-in.
                            QuickSimpleIO.instance.setString("password", sign_in_pwd.text.toString())
                            App.instance.login(result)
                            // Accounts without a skip_bind flag still have to go through binding
                            if (result?.skip_bind == null) {
                                startActivity(Intent(this@NewSignInActivity, BindActivity::class.java))
                                // finishAffinity closes this activity and the ones below it in the
                                // task, so Back does not return to sign-in.
                                finishAffinity()
                            } else {
                                startActivity(Intent(this@NewSignInActivity, MainActivity::class.java))
                                finishAffinity()
                            }
                        }

                        // On failure the screen stays as it is, with the entered values kept.
                        override fun onFail() {}
                    })
        }
        sign_in_sign_up.setOnClickListener { startActivity(Intent(this, SignUpActivity::class.java)) }
    }

    // Checks run in order (phone blank, phone format, password blank, password format) and stop at
    // the first failure, so an empty phone with a bad password reports only the phone.
    internal fun checkSignInParams() : Boolean{
        if (sign_in_phone.text.isNullOrBlank()) {
            toast("请输入账号～")
            sign_in_phone.requestFocus()
            return false
        } else if (!isMobile(sign_in_phone.text.toString())) {
            toast("请输入正确的手机号～")
            sign_in_phone.requestFocus()
            return false
        } else if (sign_in_pwd.text.isNullOrBlank()) {
            toast("请输入密码～")
            sign_in_pwd.requestFocus()
            return false
        } else if (!isPwd(sign_in_pwd.text.toString())) {
            toast("请输入正确的密码哦～")
            sign_in_pwd.requestFocus()
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the presenter's subscriptions along with the screen.
        presenter?.unSubscriber()
    }
}
