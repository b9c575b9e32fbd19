/*
 * Fetches the user's coupon list and redeems a coupon by id, both through the mission business
 * layer with the account token.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.api.IMissionBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.MissionBiz
import com.renbetia.dongshenghuo.dongdong.model.CouponItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class CouponPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IMissionBiz? = MissionBiz()

    fun couponList(view: IBaseView<List<CouponItem>>) {
        mCompositeDisposable?.add(biz?.couponList(token, CustomNetSubscriber(ac, view, false)))
    }

    /**
     * 使用优惠券
     */
    fun useCoupon(id: String, view: IBaseView<String>) {
        // Uses App.instance.token directly; it equals the token property because this class does
        // not override the inherited getter.
        mCompositeDisposable?.add(biz?.useCoupon(App.instance.token, id, CustomNetSubscriber(ac, view, true)))
    }
}
