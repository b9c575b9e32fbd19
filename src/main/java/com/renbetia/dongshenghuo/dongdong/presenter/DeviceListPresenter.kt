/*
 * Loads the current user's device list and hands it to the view; the request joins the shared
 * disposable set so unSubscriber can cancel it.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IDeviceBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.DeviceBiz
import com.renbetia.dongshenghuo.dongdong.model.DeviceItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class DeviceListPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IDeviceBiz? = DeviceBiz()

    fun deviceList(view: IBaseView<List<DeviceItem>>) {
        mCompositeDisposable?.add(biz?.deviceList(token, CustomNetSubscriber(ac, view, false)))
    }
}
