/*
 * Lists withdrawal records. start asks WithDrawListPresenter for the vouchers and hands them to
 * WithDrawListAdapter. It runs once on creation and again on each pull-to-refresh. Both the
 * success and failure callbacks stop the refresh spinner.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.VoucherItem
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.WithDrawListPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.WithDrawListAdapter

class WithDrawListActivity : DListActivity() {
    private var presenter: WithDrawListPresenter? = null
    override fun getSubTitle(): CharSequence = "取现记录"
    private var adapter: WithDrawListAdapter? = null
    override fun setAdapter() {
        adapter = WithDrawListAdapter(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // The presenter must exist before start runs, because start's null-safe call would
        // otherwise skip the load without any error.
        presenter = WithDrawListPresenter(this)
        start()
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener { start() }
    }

    fun start() {
        presenter?.voucherList(object : IBaseView<List<VoucherItem>> {
            override fun onSuccess(list: List<VoucherItem>?) {
                // A null result is passed to the adapter as an empty list.
                adapter?.setData(list ?: ArrayList(), false)
                findViewById<SwipeRefreshLayout>(R.id.mRefresh)?.isRefreshing = false
            }

            override fun onFail() {
                // On failure the rows already shown are left untouched and only the spinner stops.
                findViewById<SwipeRefreshLayout>(R.id.mRefresh)?.isRefreshing = false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
