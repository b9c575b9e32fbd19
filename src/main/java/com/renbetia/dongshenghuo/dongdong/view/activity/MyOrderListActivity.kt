/*
 * Lists the user's orders in a pull-to-refresh RecyclerView. The adapter is built first, then the
 * listeners and OrderPayPresenter are set up and the first fetch runs. Pull-to-refresh repeats the
 * same fetch. A successful fetch stops the spinner and replaces the adapter data. A failed fetch
 * shows a toast and closes the screen. Tapping an order opens ShopDetailActivity with that order's
 * item id, title and image.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.OrderItem
import com.renbetia.dongshenghuo.dongdong.model.OrderList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.OrderPayPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.MyOrderListAdapter

/**
 * Declares the whole activity as needing API level N or higher.
 */
@RequiresApi(Build.VERSION_CODES.N)
class MyOrderListActivity : BaseActivity() {

    private var orderPayPresenter: OrderPayPresenter? = null

    private var linearLayoutManager: LinearLayoutManager? = null
    private var myOrderListAdapter: MyOrderListAdapter? = null

    /**
     * initRecyclerView runs first, so myOrderListAdapter exists before initView triggers the first
     * getOrderList call.
     */
    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)


        initRecyclerView()
        initView()
    }

    /**
     * 监听
     */
    private fun initView() {
        findViewById<ImageView>(R.id.arrow_light_left).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getOrderList()
            }

        })

        // The presenter must be assigned before getOrderList, which dereferences it with !!.
        orderPayPresenter = OrderPayPresenter(this)

        getOrderList()
    }

    /**
     * 获取订单列表
     */
    private fun getOrderList() {
        // Always sends the fixed arguments "50" and "1", so a refresh repeats the identical
        // request rather than fetching further data.
        orderPayPresenter!!.getOrderList(50.toString(), 1.toString(), object: IBaseView<OrderList> {
            override fun onSuccess(result: OrderList?) {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                // Replaces the adapter contents with the order list from the response.
                myOrderListAdapter?.setData(result!!.data, false)
            }

            // This also runs for a failed pull-to-refresh, so any failure closes the screen rather
            // than keeping the old list.
            override fun onFail() {
                Toast.makeText(this@MyOrderListActivity, "获取订单列表失败", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        myOrderListAdapter = MyOrderListAdapter(this, object : MyOrderListAdapter.ItemOnClickListener {
            override fun onClick(orderItem: OrderItem) {
                // ShopDetailActivity receives the order's item_id as "id", its title, and its
                // image converted with toString() as "ico_image1".
                val intent = Intent(this@MyOrderListActivity, ShopDetailActivity::class.java)
                intent.putExtra("id", orderItem.item_id)
                intent.putExtra("title", orderItem.title)
                intent.putExtra("ico_image1", orderItem.image.toString())
                startActivity(intent)
            }
        })
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = myOrderListAdapter
    }

    override fun getLayoutRes(): Int = R.layout.activity_my_order_list

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the presenter created in initView.
        orderPayPresenter?.unSubscriber()
    }
}
