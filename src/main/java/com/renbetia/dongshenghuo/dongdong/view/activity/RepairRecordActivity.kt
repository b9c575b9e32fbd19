/*
 * Shows the list of repair records: setAdapter installs a FeedRecordAdapter on mRecyclerView, and
 * start asks ServiceListPresenter for the records and hands them to that adapter. Loading runs
 * once in afterInject and again on each swipe-to-refresh, and both the success and the failure
 * callback stop the refresh spinner. The presenter is created before the first start call and
 * unsubscribed in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.RepairBackItem
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.ServiceListPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.FeedRecordAdapter
import java.util.ArrayList

class RepairRecordActivity : DListActivity() {

    private var feedRecordAdapter : FeedRecordAdapter? = null

    private var presenter : ServiceListPresenter? = null

    override fun getSubTitle(): CharSequence? = "咚咚报修"

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        // Must exist before start runs, since start reaches the presenter through a safe call and
        // does nothing while it is null.
        presenter = ServiceListPresenter(this)

        start()

        // Each pull repeats the same request as the initial load.
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener {
           start()
        }
    }

    fun start(){
        presenter?.serviceList(object : IBaseView<List<RepairBackItem>>{
            override fun onSuccess(result: List<RepairBackItem>?) {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                // A null result becomes an empty list, so setData always receives a non-null list;
                // if the adapter is still null the safe call drops the data.
                feedRecordAdapter?.setData(result ?: ArrayList() , false)
            }

            override fun onFail() {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
            }
        })
    }

    override fun setAdapter() {
        feedRecordAdapter = FeedRecordAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = feedRecordAdapter
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.unSubscriber()
    }


}
