/*
 * Shows a list fetched through TaskPresenter in a RecyclerView and reloads it on pull-to-refresh.
 * afterInject creates the presenter and calls start once, and each swipe calls start again. Both
 * the success and failure callbacks clear the refresh spinner, but only success passes the fetched
 * data to the adapter that setAdapter installed. onDestroy unsubscribes the presenter.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.PointList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.TaskPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.PointListAdapter

class PointListActivity : DListActivity() {

    private var pointListAdapter: PointListAdapter? = null

    private var presenter: TaskPresenter? = null

    override fun getSubTitle(): CharSequence? {
        return "咚咚账本"
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        presenter = TaskPresenter(this)
        // The first load runs only after the presenter exists, because start does nothing while
        // presenter is null.
        start()

        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                start()
            }
        })
    }

    fun start() {
        presenter?.let {
            it.getPointList("50", "1", object : IBaseView<PointList> {
                override fun onSuccess(result: PointList?) {
                    findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                    // This asserts that the adapter from setAdapter is already set, so setAdapter
                    // must have run before any result arrives.
                    pointListAdapter!!.setData(result!!.data, false)
                }

                override fun onFail() {
                    findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                }

            })
        }
    }

    override fun setAdapter() {
        pointListAdapter = PointListAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = pointListAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
