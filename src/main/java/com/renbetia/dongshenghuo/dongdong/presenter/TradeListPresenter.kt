/*
 * Loads the list of trade items for the current token from the mission service and passes it to
 * the caller's view, with the subscription tracked in mCompositeDisposable alongside the
 * presenter's other requests.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IMissionBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.MissionBiz
import com.renbetia.dongshenghuo.dongdong.model.TradeItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class TradeListPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IMissionBiz? = MissionBiz()

    fun tradeList(view: IBaseView<in List<TradeItem>>) {
        mCompositeDisposable?.add(biz?.tradeList(token, CustomNetSubscriber(ac, view, false)))
    }
}
