/*
 * Abstract base for list screens on the activity_list layout. It prepares the swipe-refresh view
 * and gives mRecyclerView a vertical LinearLayoutManager and a DefaultItemAnimator. Subclasses
 * supply the adapter through setAdapter.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.tools.setSchemes

abstract class DListActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_list
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setSchemes()
        val layoutManager = LinearLayoutManager(App.instance, LinearLayoutManager.VERTICAL, false)
        setAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager

        if (findViewById<RecyclerView>(R.id.mRecyclerView) != null)
            findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()
    }

    /**
     * Called once from afterInject, after setSchemes has run on the refresh view and before the
     * layout manager is attached, so mRecyclerView has no layout manager yet when this runs.
     */
    abstract fun setAdapter()
}
