/*
 * Shows the user's bank cards from UserBankListPresenter in a pull-to-refresh list. A tap hands
 * the card back to the caller and finishes the screen; a long press deletes the card and reloads.
 * afterInject turns the header's right text into an add button that opens EditBankNextActivity
 * with request code 1092, and a RESULT_OK returned under that code reloads the list through start.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.BankItem
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.UserBankListPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.BankAdapter

class BankListActivity : DListActivity(), BankAdapter.OnBankItemClickListener{

    companion object {
        /**
         * Key under which onItemClick puts the chosen card into the result intent.
         */
        const val backItem = "bankItem"
        const val getItemReq = 820
    }

    /**
     * Every tap ends the screen with RESULT_OK, whatever the launching intent holds.
     */
    override fun onItemClick(bankItem: BankItem) {
        val intent = Intent()
        intent.putExtra(backItem, bankItem)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onItemLongClick(bankItem: BankItem) {
        // Deletion shows only after start reloads the list; onFail does nothing, so the card stays
        // visible.
        presenter?.delUserBank(bankItem.id, object : IBaseView<String>{
            override fun onSuccess(result: String?) {
                start()
            }

            override fun onFail() {

            }
        })
    }

    private var adapter: BankAdapter ?= null

    override fun setAdapter() {
        adapter = BankAdapter(this, this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun getSubTitle(): CharSequence? {
        return "银行卡"
    }

    private var presenter: UserBankListPresenter ?= null
    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        presenter = UserBankListPresenter(this)
        start()

        findViewById<TextView>(R.id.header_text_right).text = "添加"
        findViewById<TextView>(R.id.header_text_right).visibility = View.VISIBLE
        // The literal 1092 has to match the check in onActivityResult, or a newly added card would
        // not trigger a reload.
        findViewById<TextView>(R.id.header_text_right).setOnClickListener { startActivityForResult(Intent(this, EditBankNextActivity::class.java), 1092) }
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener { start() }
    }

    fun start(){
        presenter?.getUserBankList(object : IBaseView<List<BankItem>?>{
            override fun onSuccess(result: List<BankItem>?) {
                // A null result is passed as an empty list, so setData never receives null.
                adapter?.setData(result ?: arrayListOf(), false)
                findViewById<SwipeRefreshLayout>(R.id.mRefresh)?.isRefreshing = false
            }

            override fun onFail() {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh)?.isRefreshing = false
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1092 && resultCode == Activity.RESULT_OK){
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
