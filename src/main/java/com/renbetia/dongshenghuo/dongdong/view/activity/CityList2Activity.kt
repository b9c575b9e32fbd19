/*
 * Shows a pull-to-refresh list of regions loaded through RegionPresenter and lets the user pick
 * one. A pick stores region_id and region_name in QuickSimpleIO and returns RESULT_OK with no data
 * intent, so the caller reads the choice from that storage. The list loads once on start and again
 * on each swipe refresh.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.RegionList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.RegionPresenter
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.view.adapter.CityList2Adapter

class CityList2Activity : BaseActivity() {
    private var regionPresenter: RegionPresenter? = null
    private var cityList2Adapter: CityList2Adapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // The adapter must exist before initView runs. initView starts the first load, and that
        // load's success callback dereferences cityList2Adapter with !!.
        initRecyclerView()
        this.initView()
    }

    private fun initView() {
        // Created before getRegionList is first called at the end of this method, because that
        // call uses regionPresenter with !!.
        regionPresenter = RegionPresenter(this)

        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getRegionList()
            }
        })

        findViewById<ImageView>(R.id.arrow_light_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Finishing without setResult returns RESULT_CANCELED to the caller, and
                // QuickSimpleIO is left untouched.
                finish()
            }
        })

        getRegionList()
    }

    private fun initRecyclerView() {
        cityList2Adapter = CityList2Adapter(this, object : CityList2Adapter.ItemOnClickListener{
            override fun onClick(region_name: String, region_id: String) {
                // Both values are written before setResult, so the caller finds them already
                // stored when it handles RESULT_OK.
                QuickSimpleIO.getInstance().setString("region_id", region_id)
                QuickSimpleIO.getInstance().setString("region_name", region_name)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = cityList2Adapter
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = linearLayoutManager
    }

    private fun getRegionList() {
        regionPresenter!!.getRegionList(object : IBaseView<RegionList> {
            override fun onSuccess(result: RegionList?) {
                // Both callbacks clear the refresh indicator, so a failed load does not leave it
                // spinning.
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                cityList2Adapter!!.setData(result!!.data, false)
            }

            override fun onFail() {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                Toast.makeText(this@CityList2Activity, "获取区域列表失败", Toast.LENGTH_SHORT).show()

            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_city_list2
    }
}
