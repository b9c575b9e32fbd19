/*
 * Coupon list screen built on DListActivity. CouponPresenter loads the coupons into CouponAdapter,
 * and pull-to-refresh or a successful coupon use reloads the list through start. Taps from the
 * adapter arrive in onCouponUse, which acts on the coupon's status. The presenter is created in
 * afterInject before the first load and is told to unsubscribe in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.CouponItem
import com.renbetia.dongshenghuo.dongdong.presenter.CouponPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.view.adapter.CouponAdapter

class CouponActivity : DListActivity(),CouponAdapter.OnCouponUseListener{
    override fun getSubTitle(): CharSequence? {
        return "乐乐赠券"
    }

    private var presenter:CouponPresenter? = null
    private var couponAdapter : CouponAdapter? = null

    /**
     * Status 1 asks the presenter to use the coupon and reloads the list on success. Status 40
     * opens ChargeActivity instead. Any other status, or a failed use, does nothing.
     */
    override fun onCouponUse(data: CouponItem) {
        if(data.status == 1){
            presenter?.useCoupon(data.id,object : IBaseView<String?>{
                override fun onFail() {

                }

                override fun onSuccess(result: String?) {
                    start()
                }

            })
        }else if(data.status == 40){
            startActivity(Intent(this, ChargeActivity::class.java))
        }
    }

    override fun setAdapter() {
        couponAdapter = CouponAdapter(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = couponAdapter
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // The presenter must exist before start runs, because start calls it through a null-safe
        // call and would silently skip the load otherwise.
        presenter = CouponPresenter(this)
        start()
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                start()
            }
        })
    }

    /**
     * Both outcomes clear the refresh spinner, so a failed load does not leave it spinning.
     */
    fun start(){
        presenter?.couponList(object : IBaseView<List<CouponItem>?>{
            override fun onFail() {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing =false
            }

            override fun onSuccess(result: List<CouponItem>?) {
                // A null result is shown as an empty list rather than keeping the old items.
                couponAdapter?.setData(result?: arrayListOf(),false)
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
