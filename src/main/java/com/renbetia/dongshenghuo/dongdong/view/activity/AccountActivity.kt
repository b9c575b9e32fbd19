/*
 * Loads the trade list through TradeListPresenter and shows it in a pull-to-refresh RecyclerView.
 * afterInject creates the presenter and runs the first load, and every swipe runs start again.
 * Results go to the AccountAdapter made in setAdapter. The presenter is unsubscribed in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.TradeItem
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.TradeListPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.AccountAdapter

class AccountActivity : DListActivity() {

    private var presenter: TradeListPresenter ?= null

    private var accountAdapter: AccountAdapter ?= null

    override fun getSubTitle(): CharSequence? {
        return "咚咚账本"
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        presenter = TradeListPresenter(this)
        // The first load is started before the refresh listener is attached; both callbacks set
        // isRefreshing to false either way.
        start()
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener { start() }
    }

    fun start(){
        presenter?.tradeList(object : IBaseView<List<TradeItem>?>{
            override fun onSuccess(result: List<TradeItem>?) {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                // A null result is passed as an empty list, so setData never receives null; the ?.
                // skips the call while setAdapter has not run.
                accountAdapter?.setData(result ?: arrayListOf(), false)
            }

            override fun onFail() {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
            }
        })
    }

    override fun setAdapter() {
        accountAdapter = AccountAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = accountAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. keeps this harmless if afterInject never created a presenter.
        presenter?.unSubscriber()
    }
}
