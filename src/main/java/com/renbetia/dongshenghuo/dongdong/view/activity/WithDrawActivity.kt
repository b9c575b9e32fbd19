/*
 * Lets the user withdraw income to a bank card. The balance comes in the "income" extra, and a
 * card is either preselected from the account or picked in BankListActivity. Submit sends the
 * typed amount and the card id through WithDrawPresenter. On success it marks its own result OK
 * and opens WithDrawDetailActivity with the amount and card label, and whatever that screen
 * returns, this one then finishes. bankItem and bankItemStr hold the card state and are rewritten
 * together whenever a card is chosen.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.BankItem
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.WithDrawPresenter
import com.renbetia.dongshenghuo.dongdong.tools.toast

class WithDrawActivity : BaseActivity() {
    override fun getSubTitle(): CharSequence = "收益提现"
    override fun getLayoutRes(): Int = R.layout.activity_with_draw

    companion object {
        /**
         * These extra keys are also read by WithDrawDetailActivity, so renaming either one breaks
         * the detail screen.
         */
        const val trueMoney = "trueMoney"
        const val bank = "bank"         //获取银行字符串 银行(code)
    }

    internal var presenter: WithDrawPresenter? = null
    internal var bankItem: BankItem? = null
    private var bankItemStr: String? = null
    private var userMoney: Float? = null

    @SuppressLint("SetTextI18n")
    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // The first card is preselected. With no card, the field keeps its hint and submit asks
        // for a bank.
        bankItem = App.instance.accountInfo?.card?.firstOrNull()
        // The label keeps the bank name plus the code with its first 12 characters removed, so a
        // 16-character code shows only its last 4.
        bankItemStr = "${bankItem?.bank_name}(${bankItem?.code?.replaceRange(0, 12, "")})"
        if (bankItem != null) findViewById<TextView>(R.id.withdraw_select).text = bankItemStr

        presenter = WithDrawPresenter(this)
        // A missing extra reads as 0f.
        userMoney = intent.getFloatExtra("income", 0f)
        // A zero balance prints as 0 rather than 0.0, and any other balance prints as Float text,
        // such as 12.5.
        findViewById<TextView>(R.id.withdraw_money).text = "零钱余额 ¥ ${if (userMoney == 0f) 0 else userMoney},"
        findViewById<TextView>(R.id.withdraw_all).setOnClickListener {
            // Fills in the whole balance in the same format as the label and moves the cursor to
            // its end.
            findViewById<EditText>(R.id.withdraw_money_true).setText("${if (userMoney == 0f) 0 else userMoney}")
            findViewById<EditText>(R.id.withdraw_money_true).setSelection("${if (userMoney == 0f) 0 else userMoney}".length)
        }
        findViewById<TextView>(R.id.withdraw_select).setOnClickListener {
            // getItemReq must match the branch in onActivityResult that reads the picked card.
            startActivityForResult(Intent(this@WithDrawActivity, BankListActivity::class.java), BankListActivity.getItemReq)
        }
        findViewById<Button>(R.id.withdraw_change_card).setOnClickListener {
            startActivityForResult(Intent(this@WithDrawActivity, BankListActivity::class.java), BankListActivity.getItemReq)
        }
        findViewById<Button>(R.id.withdraw_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bankItem != null)
                    // The amount is sent as raw field text, and the request goes out only when a
                    // card is chosen.
                    presenter?.withdraw(findViewById<EditText>(R.id.withdraw_money_true).text.toString(), bankItem?.id, object : IBaseView<String> {
                        override fun onSuccess(result: String?) {
                            // RESULT_OK is set before the detail screen opens, so the screen that
                            // opened this one learns of the withdrawal even though this one
                            // finishes later.
                            setResult(Activity.RESULT_OK)
                            openDetail()
                        }

                        override fun onFail() {

                        }
                    })
                else
                    toast("请选择提现银行~")
            }
        })
    }

    private fun openDetail() {
        // The amount is read again from the field when the request succeeds, so it is not kept
        // from the moment of sending.
        val myPrice = findViewById<EditText>(R.id.withdraw_money_true)
        val result = myPrice.text.toString()
        val detailIntent = Intent(this, WithDrawDetailActivity::class.java)
        detailIntent.putExtra(trueMoney, result)
        detailIntent.putExtra(bank, bankItemStr)
        startActivityForResult(detailIntent, WithDrawDetailActivity.openReq)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Any result code, including a plain back, closes this screen too.
            WithDrawDetailActivity.openReq -> {
                finish()
            }
            BankListActivity.getItemReq -> {
                // A cancelled pick keeps the previous card.
                if (resultCode == Activity.RESULT_OK) {
                    bankItem = data?.getSerializableExtra("bankItem") as BankItem
                    bankItemStr = "${bankItem?.bank_name}(${bankItem?.code?.replaceRange(0, 12, "")})"
                    findViewById<TextView>(R.id.withdraw_select).text = bankItemStr
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
