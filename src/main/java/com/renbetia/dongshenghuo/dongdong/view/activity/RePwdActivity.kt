/*
 * Lets a user change their password with a phone verification code. Setup fills in the stored
 * phone number, reads the stored password and wires two buttons to a ModifyPwdPresenter. The
 * verify button has to succeed first, because it stores the issued code that the submit check
 * compares against. On a successful change, the new password is written back to storage and the
 * screen closes.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.ModifyPwdPresenter
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.isPwd
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.renbetia.dongshenghuo.dongdong.view.view.CountDownButton

class RePwdActivity : BaseActivity() {

    /**
     * Created in afterInject; onDestroy calls unSubscriber on it.
     */
    private var presenter: ModifyPwdPresenter? = null

    override fun getSubTitle() = "修改密码"

    override fun getLayoutRes() = R.layout.activity_re_pwd

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        val phone = QuickSimpleIO.getInstance().getString("user_phone")
        findViewById<EditText>(R.id.re_pwd_phone).setText(phone)
        // Puts the cursor after the prefilled number; with no stored phone the selection falls
        // back to 0.
        findViewById<EditText>(R.id.re_pwd_phone).setSelection(phone?.length ?: 0)

        // Read once during setup and sent as the current password, so later edits to storage do
        // not reach this click handler.
        val password = QuickSimpleIO.getInstance().getString("password") ?: ""

        presenter = ModifyPwdPresenter(this)

        findViewById<CountDownButton>(R.id.re_pwd_get_verify).setOnClickListener {
            // An invalid phone stops here, before any request is sent and before the countdown
            // starts.
            if (!checkPhone()) return@setOnClickListener
            presenter?.getVerifyCode(findViewById<EditText>(R.id.re_pwd_phone).text.toString(), object : IBaseView<VerifyCode> {
                override fun onSuccess(result: VerifyCode?) {
                    // The countdown starts only after the server answers successfully, so a failed
                    // request leaves the button usable.
                    findViewById<CountDownButton>(R.id.re_pwd_get_verify).startCountDown()
                    // kept so checkParams can compare it with the user's input
                    QuickSimpleIO.getInstance().setInt("verifyCode", result?.code ?: throw NullPointerException())
                }

                override fun onFail() {
                }

            })
        }

        findViewById<Button>(R.id.re_pwd_submit).setOnClickListener {

            if (!checkParams()) return@setOnClickListener

            // The arguments are the stored current password, the new password field and the
            // entered verification code, in that order.
            presenter?.modifyPwd(password, findViewById<EditText>(R.id.re_pwd_new).text.toString(), findViewById<EditText>(R.id.re_pwd_verify).text.toString(), object : IBaseView<String> {
                override fun onSuccess(result: String?) {
                    // Storing the new value keeps the local "password" entry in step with the
                    // server before the screen closes.
                    QuickSimpleIO.getInstance().setString("password", findViewById<EditText>(R.id.re_pwd_new).text.toString())
                    finish()
                }

                override fun onFail() {
                }
            })
        }


    }

    /**
     * The blank check runs before the format check, so an empty field gets its own message; either
     * failure moves focus back to the phone field.
     */
    private fun checkPhone(): Boolean {
        when {
            findViewById<EditText>(R.id.re_pwd_phone).text.isNullOrBlank() -> {
                toast("请输入手机号 ～")
                findViewById<EditText>(R.id.re_pwd_phone).requestFocus()
                return false
            }
            !isMobile(findViewById<EditText>(R.id.re_pwd_phone).text) -> {
                toast("请输入正确的手机号～")
                findViewById<EditText>(R.id.re_pwd_phone).requestFocus()
                return false
            }
            else -> {
                return true
            }
        }
    }

    /**
     * Checks run top to bottom and the first failure shows one toast and focuses its field, so the
     * user fixes one problem at a time.
     */
    private fun checkParams(): Boolean {
        when {
            findViewById<EditText>(R.id.re_pwd_new).text.isNullOrBlank() -> {
                toast("请输入新密码～")
                findViewById<EditText>(R.id.re_pwd_new).requestFocus()
                return false
            }
            !isPwd(findViewById<EditText>(R.id.re_pwd_new).text.toString()) -> {
                toast("请输入正确的新密码～")
                findViewById<EditText>(R.id.re_pwd_new).requestFocus()
                return false
            }
            findViewById<EditText>(R.id.re_pwd_verify).text.isNullOrBlank() -> {
                toast("请输入验证码～")
                findViewById<EditText>(R.id.re_pwd_verify).requestFocus()
                return false
            }
            // The comparison is between strings, so the stored Int 4821 becomes "4821", and input
            // "04821" or " 4821" is rejected.
            findViewById<EditText>(R.id.re_pwd_verify).text.toString() != QuickSimpleIO.getInstance().getInt("verifyCode").toString() -> {
                toast("请输入正确的验证码～")
                findViewById<EditText>(R.id.re_pwd_verify).requestFocus()
                return false
            }
            else -> return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
