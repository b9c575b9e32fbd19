/*
 * Collects a cardholder name and an ID number, validates them in checkParam, and sends both
 * through SetUserDetailPresenter. On success it starts a fresh user-detail fetch and opens
 * EditBankNextActivity for a result under request code 0x999. When that activity returns with this
 * code, this screen finishes whatever the result code was. The presenter is unsubscribed in
 * onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.presenter.GetUserDetailPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.SetUserDetailPresenter
import com.renbetia.dongshenghuo.dongdong.tools.isNo
import com.renbetia.dongshenghuo.dongdong.tools.toast
import kotlinx.android.synthetic.main.activity_edit_bank.*

class EditBankActivity : BaseActivity() {

    var presenter: SetUserDetailPresenter? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        presenter = SetUserDetailPresenter(this)

        edit_bank_next.setOnClickListener {
            if (checkParam())
                presenter?.setUserDetail(edit_bank_name.text.toString(), edit_bank_no.text.toString(), object : IBaseView<String> {
                    override fun onSuccess(result: String?) {
                        // Starts a user-detail refresh alongside opening the next step; nothing
                        // here waits for its result.
                        GetUserDetailPresenter(this@EditBankActivity).getUserDetail()
                        startActivityForResult(Intent(this@EditBankActivity, EditBankNextActivity::class.java), 0x999)
                    }

                    override fun onFail() {

                    }
                })
        }
    }

    // Stops at the first failing check with a toast and false: empty name, empty ID number, then
    // an ID number that isNo rejects.
    internal fun checkParam() : Boolean
    {
        if (TextUtils.isEmpty(edit_bank_name.text.toString()))
        {
            toast("持卡人姓名不能为空～")
            return false
        }
        if (TextUtils.isEmpty(edit_bank_no.text.toString()))
        {
            toast("身份证号码不能为空～")
            return false
        }
        if (!isNo(edit_bank_no.text.toString()))
        {
            toast("身份证号码输入错误～")
            return false
        }

        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_edit_bank
    }

    override fun getSubTitle(): CharSequence? {
        return "添加银行卡"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Finishes on any result code, so backing out of the next screen also closes this one.
        if (requestCode == 0x999)
        {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
