/*
 * Collects a bank card number, a bank picked from a bottom popup, a mobile number and an SMS code,
 * then submits them through AddBankPresenter. The bank list is read as JSON from QuickSimpleIO and
 * handed to the picker, whose choice comes back through onSelected into bankTypeItem. Requesting a
 * code stores the returned code under "bankVerify", and checkParam compares the typed code against
 * that stored value. On success a user-detail fetch is started and RESULT_OK is returned; the
 * header back button returns RESULT_CANCELED.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.BankTypeItem
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.presenter.AddBankPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.GetUserDetailPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.renbetia.dongshenghuo.dongdong.view.view.CountDownButton
import com.renbetia.dongshenghuo.dongdong.view.view.popup.BottomPopupBankPicker
import com.renbetia.dongshenghuo.dongdong.view.view.wheel.BankWheel

class EditBankNextActivity : BaseActivity(), BankWheel.OnBankSelectedListener {

    var presenter: AddBankPresenter? = null
    /**
     * Set only by onSelected; checkParam refuses to pass while it is null, which is what lets the
     * add handler use bankTypeItem with !! after checkParam returns true.
     */
    var bankTypeItem: BankTypeItem? = null
    private var picker: BottomPopupBankPicker? = null

    override fun getSubTitle(): CharSequence? {
        return "添加银行卡"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_edit_bank_next
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // The activity is passed as the listener too, so a bank chosen in the popup arrives in
        // onSelected.
        picker = BottomPopupBankPicker(this, this)
        presenter = AddBankPresenter(this)
        val json = QuickSimpleIO.getInstance().getString("bankTypeList")
        // Parsed once here and captured by the bank field's click listener, so the picker keeps
        // showing this list for the life of the activity.
        val items: List<BankTypeItem> = Gson().fromJson(json, object : TypeToken<List<BankTypeItem>>() {}.type) // 接收类型。
        findViewById<TextView>(R.id.edit_bank_bank).setOnClickListener { v ->
            hideInput(v)
            picker?.show(items)
        }
        findViewById<Button>(R.id.edit_bank_add).setOnClickListener { v ->
            hideInput(v)
            if (checkParam()) {
                // Arguments go in this order: bank name, trimmed card number, bank, trimmed phone,
                // and the verify text untrimmed.
                presenter?.addBank(
                        bankTypeItem?.bank_name!!,
                        findViewById<EditText>(R.id.edit_bank_next_no).text.toString().trim(),
                        bankTypeItem?.bank!!,
                        findViewById<EditText>(R.id.edit_bank_phone).text.toString().trim(),
                        findViewById<EditText>(R.id.edit_bank_verify).text.toString(),
                        object : IBaseView<String> {
                            override fun onSuccess(result: String?) {
                                // Starts a user-detail fetch, then hands RESULT_OK back to the
                                // caller and closes.
                                GetUserDetailPresenter(this@EditBankNextActivity).getUserDetail()
                                this@EditBankNextActivity.setResult(Activity.RESULT_OK)
                                finish()
                            }

                            // Nothing happens on failure, so the form stays filled and the user
                            // can press add again.
                            override fun onFail() {

                            }
                        })
            }
        }
        findViewById<CountDownButton>(R.id.edit_bank_get_verify).setOnClickListener { v ->
            hideInput(v)
            val phone = findViewById<EditText>(R.id.edit_bank_phone).text.toString()
            // The same empty and format checks as in checkParam, run before any code request is
            // sent.
            if (TextUtils.isEmpty(phone.trim())) {
                toast("请输入手机号～")
                return@setOnClickListener
            } else if (!isMobile(findViewById<EditText>(R.id.edit_bank_phone).text.toString().trim())) {
                toast("手机号码输入错误～")
                return@setOnClickListener
            }
            presenter?.getVerifyCode(findViewById<EditText>(R.id.edit_bank_phone).text.toString().trim(), object : IBaseView<VerifyCode> {
                override fun onSuccess(result: VerifyCode?) {
                    // Each new code overwrites the stored one, so only the latest requested code
                    // passes checkParam.
                    QuickSimpleIO.getInstance().setInt("bankVerify", result?.code!!)
                }

                override fun onFail() {
                }
            })
            // The countdown starts as soon as the request is issued, without waiting for onSuccess
            // or onFail.
            findViewById<CountDownButton>(R.id.edit_bank_get_verify).startCountDown()
        }
        findViewById<ImageButton>(R.id.header_back).setOnClickListener {
            this.setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Checks run in order card number, bank, empty phone, phone format, code; the first failure
     * shows a toast and the method returns false, and only passing all five returns true.
     */
    fun checkParam(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_bank_next_no).text.toString().trim())) {
            toast("请输入银行卡号～")
            return false
        } else if (bankTypeItem == null) {
            toast("请选择银行")
            return false
        } else {
            val phone = findViewById<EditText>(R.id.edit_bank_phone).text.toString()
            if (TextUtils.isEmpty(phone.trim())) {
                toast("请输入手机号～")
                return false
            } else if (!isMobile(findViewById<EditText>(R.id.edit_bank_phone).text.toString().trim())) {
                toast("手机号码输入错误～")
                return false
            } else if (findViewById<EditText>(R.id.edit_bank_verify).text.toString() != QuickSimpleIO.getInstance().getInt("bankVerify").toString()) {
                toast("验证码输入错误～")
            } else {
                return true
            }
        }
        // Reached only from the code-mismatch branch, which shows its toast without returning.
        return false
    }

    override fun onSelected(selectedIndex: Int, item: BankTypeItem?) {
        bankTypeItem = item
        val textView = findViewById<TextView>(R.id.edit_bank_bank)
        // A null item clears both the stored selection and the field's text.
        textView.text = item?.bank_name
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
