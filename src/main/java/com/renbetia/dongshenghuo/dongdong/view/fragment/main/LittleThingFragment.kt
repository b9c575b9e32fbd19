/*
 * Shows a vertical list of little-thing entries loaded through LittleThingPresenter, reloads them
 * on swipe-to-refresh, and opens LittleThingDetailActivity for a tapped entry. onCreateView
 * inflates the same layout the shopping mall fragment uses, sets up the list with an inline click
 * listener, then creates the presenter and loads data. Every callback reaches the views through
 * the root view stored in v, so all of this work assumes onCreateView has run.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.LittleThingItem
import com.renbetia.dongshenghuo.dongdong.model.LittleThingList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.LittleThingPresenter
import com.renbetia.dongshenghuo.dongdong.view.activity.LittleThingDetailActivity
import com.renbetia.dongshenghuo.dongdong.view.adapter.LittleThingListAdapter

import kotlinx.android.synthetic.main.fragment_little_thing.view.*

import java.util.ArrayList

//小事页面
class LittleThingFragment : Fragment() {
    private var v: View? = null
    private var littleThingListAdapter: LittleThingListAdapter? = null
    private var presenter: LittleThingPresenter? = null
    private var manager: LinearLayoutManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_little_thing, container, false)
        // The adapter and layout manager are attached before initView starts loading, so the
        // result callback can fill the adapter.
        initRecyclerView()
        initView()
        return v
    }

    private fun initView() {
        // The presenter must be created before getLittleThing, because the call goes through
        // presenter?. and would otherwise do nothing.
        presenter = LittleThingPresenter(activity!!)
        getLittleThing()
        v!!.mRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getLittleThing()
            }
        })
        getLittleThing()
    }

    fun getLittleThing() {
        presenter?.getLittleThingList("50", "1", object : IBaseView<LittleThingList> {
            override fun showProgressDialog(msg: String?) {
                super.showProgressDialog(msg)
            }

            override fun hideProgressDialog() {
                super.hideProgressDialog()
            }

            override fun showProgress() {
                super.showProgress()
            }

            override fun hideProgress() {
                super.hideProgress()
            }

            override fun onSuccess(result: LittleThingList?) {
                v!!.mRefresh.isRefreshing = false
                // Null data inside the result becomes an empty list, so setData always receives a
                // list.
                littleThingListAdapter?.setData(result!!.data?:ArrayList(), false)
            }

            override fun onFail() {
                // On failure only the spinner stops; the adapter is not touched, so the list keeps
                // what it showed before.
                v!!.mRefresh.isRefreshing = false
            }
        })
    }

    fun initRecyclerView() {
        littleThingListAdapter = LittleThingListAdapter(activity!!, object : LittleThingListAdapter.ItemOnClickListener {
            override fun onClick(data: LittleThingItem) {
                // Only id and title are passed here; unlike the shop detail screen, no image extra
                // is sent.
                val intent = Intent(activity!!, LittleThingDetailActivity::class.java)
                intent.putExtra("id", data.id)
                intent.putExtra("title", data.title)
                startActivity(intent)
            }

        })
        manager = LinearLayoutManager(activity!!)
        v!!.mRecyclerView.layoutManager = manager
        v!!.mRecyclerView.adapter = littleThingListAdapter
    }
}
