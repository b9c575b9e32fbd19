/*
 * Shows a two-column grid of shop items fetched through ShopPresenter, reloads them on
 * swipe-to-refresh, and opens ShopDetailActivity for a tapped item. onCreateView inflates the
 * layout, then wires the adapter and grid, then creates the presenter and starts the first load.
 * The refresh listener and the result callbacks all reach the views through the root view held in
 * v. The fragment itself is the adapter's click listener, so taps arrive in onClick.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.ShopList
import com.renbetia.dongshenghuo.dongdong.model.ShopListItem
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.view.activity.ShopDetailActivity
import com.renbetia.dongshenghuo.dongdong.view.adapter.ShopListAdapter
import com.renbetia.dongshenghuo.dongdong.view.adapter.ShopPresenter

import kotlinx.android.synthetic.main.fragment_little_thing.view.*

//商城
class DDShoppingMallFragment : Fragment() ,ShopListAdapter.ShopClickListener{
    // Root view from onCreateView; every other method dereferences it with !!, so they may run
    // only after inflation.
    private var v: View? = null
    private var shopListAdapter:ShopListAdapter? = null
    private var presenter:ShopPresenter?=null
    private var gridLayoutManager:GridLayoutManager?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_little_thing, container, false)
        // initRecyclerView needs v already set, and it must run before initView so the adapter
        // exists when the first load returns.
        initRecyclerView()
        initView()
        return v
    }

    private fun initView() {
        presenter = ShopPresenter(activity!!)
        v!!.mRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getShopList()
            }
        })
        getShopList()
    }

    fun getShopList(){
        // The first load and every swipe refresh call this with the same fixed arguments, so a
        // refresh repeats the same request.
        presenter?.getShopList("50","1",object :IBaseView<ShopList>{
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

            override fun onSuccess(result: ShopList?) {
                // The spinner is stopped on both success and failure, so a refresh gesture never
                // stays spinning.
                v!!.mRefresh.isRefreshing=false
                shopListAdapter?.setData(result!!.data,false)
            }

            override fun onFail() {
                v!!.mRefresh.isRefreshing=false
            }
        })
    }

    fun initRecyclerView() {
        shopListAdapter = ShopListAdapter(activity!!,this)
        gridLayoutManager = GridLayoutManager(activity,2)
        v!!.mRecyclerView.layoutManager = gridLayoutManager
        v!!.mRecyclerView.adapter = shopListAdapter
    }

    override fun onClick(data: ShopListItem) {
        val intent = Intent(activity,ShopDetailActivity::class.java)
        intent.putExtra("id",data.id)
        intent.putExtra("title",data.title)
        // ico_image1 is sent as its toString() text, so the detail screen receives it as a String
        // extra.
        intent.putExtra("ico_image1",data.ico_image1.toString())
        startActivity(intent)
    }

}
