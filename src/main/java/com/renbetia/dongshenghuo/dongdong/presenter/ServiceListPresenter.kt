/*
 * Requests the list of repair feedback items for the current token and hands it to the caller's
 * view through CustomNetSubscriber, with the subscription held in mCompositeDisposable.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IServiceBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.ServiceBiz
import com.renbetia.dongshenghuo.dongdong.model.RepairBackItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class ServiceListPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IServiceBiz? = ServiceBiz()

    fun serviceList(view: IBaseView<in List<RepairBackItem>>) {
        mCompositeDisposable?.add(biz?.serviceList(token, CustomNetSubscriber(ac, view, false)))
    }
}
