/*
 * Income screen built on DListActivity: start() asks GetUserDetailPresenter for user details and
 * UserLinkIncomePresenter for income, then passes the balance, the total and the records to
 * IncomeAdapter. The refresh spinner is cleared on both outcomes. The header's right button starts
 * a withdrawal: user_type 1 goes to CouponWithDrawActivity. Other users without a bank card get a
 * dialog offering to add one, and users with a card go to WithDrawActivity. Both withdrawal
 * screens use request code 1097, and an OK result for that code reruns start().
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.UserLinkIncome
import com.renbetia.dongshenghuo.dongdong.presenter.GetUserDetailPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.UserLinkIncomePresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.IncomeAdapter
import com.renbetia.dongshenghuo.dongdong.view.view.AlertDialog

import java.io.Serializable

class IncomeActivity : DListActivity() {

    override fun getSubTitle(): CharSequence? = "我的收益"
    private var presenter: UserLinkIncomePresenter? = null
    private var userPresenter: GetUserDetailPresenter? = null

    private var incomeAdapter: IncomeAdapter? = null
    /**
     * This is the balance from the last successful start(), and it is null until then. It is sent
     * as the "income" extra.
     */
    var userMoney: Float? = null
    var account: Account? = null

    /**
     * This is the request code for the bank-card screens. onActivityResult refreshes only for
     * 1097, so returning from these screens does not rerun start().
     */
    var requestCode = 2184

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // Pull-to-refresh reruns the same load as the first one.
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener { start() }
        findViewById<TextView>(R.id.header_text_right).text = "收益提现"
        findViewById<TextView>(R.id.header_text_right).visibility = View.VISIBLE
        // This is a first snapshot; the click handler reads it again before deciding.
        account = App.getInstance().accountInfo
        findViewById<TextView>(R.id.header_text_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Re-read: start() and the bank-card screens refresh the stored account after this screen opened.
                account = App.getInstance().accountInfo
                // For user_type 1 the bank-card check is skipped.
                if (account?.user_type == 1) {
                    val intent = Intent(this@IncomeActivity, CouponWithDrawActivity::class.java)
                    // The cast selects the Serializable putExtra overload, which accepts a null
                    // balance when income has not loaded yet.
                    intent.putExtra("income", userMoney as Serializable?)
                    startActivityForResult(intent, 1097)
                    return
                }
                if (account?.card == null) {
                    mDialog = AlertDialog.Builder(this@IncomeActivity)
                            .setTitle("使用提现功能需添加一张支持提现的储蓄卡")
                            .setPositiveButton("添加储蓄卡", object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    // Without an info name, EditBankActivity opens; otherwise
                                    // EditBankNextActivity opens directly.
                                    if (account?.info?.name == null)
                                        startActivityForResult(Intent(this@IncomeActivity, EditBankActivity::class.java), requestCode)
                                    else
                                        startActivityForResult(Intent(this@IncomeActivity, EditBankNextActivity::class.java), requestCode)
                                    mDialog?.dismiss()
                                }

                            })
                            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    mDialog?.dismiss()
                                }

                            }).create()
                    mDialog?.show()
                } else {
                    val intent = Intent(this@IncomeActivity, WithDrawActivity::class.java)
                    intent.putExtra("income", userMoney as Serializable?)
                    startActivityForResult(intent, 1097)
                }
            }
        })
        // Both presenters must exist before start(), because its null-safe calls would otherwise
        // skip both requests.
        presenter = UserLinkIncomePresenter(this)
        userPresenter = GetUserDetailPresenter(this)

        start()
    }

    fun start() {
        // getUserDetail takes no callback, and its result is not read in this method.
        userPresenter?.getUserDetail()
        presenter?.getUserIncome(object : IBaseView<UserLinkIncome> {
            override fun onSuccess(result: UserLinkIncome?) {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                userMoney = result?.userMoney
                // Totals are set before the records. Null data becomes an empty list, which clears
                // the shown rows.
                incomeAdapter?.setIncome(userMoney, result?.userIncomeAllMoney)
                incomeAdapter?.setData(result?.data ?: ArrayList(), false)
            }

            override fun onFail() {
                // On failure only the spinner is reset; the previous balance and rows stay.
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
            }

        })
    }

    /**
     * This is kept as a field so the dialog's button listeners can dismiss it.
     */
    private var mDialog: AlertDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter hides the requestCode field, so this compares the returned code with 1097,
        // not 2184.
        if (requestCode == 1097 && resultCode == Activity.RESULT_OK)
            start()

    }

    override fun setAdapter() {
        incomeAdapter = IncomeAdapter(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = incomeAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
