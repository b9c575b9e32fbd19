/*
 * Sends per-device commands, turning a device off or on, rinsing it, or deleting it, each with the
 * device id and the current token.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IDeviceBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.DeviceBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class DeviceRelatedPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IDeviceBiz? = DeviceBiz()

    fun deviceOff(deviceId: Long, view: IBaseView<String>) {
        // Device commands pass the id before the token, the reverse of the address calls; each
        // passes true as the subscriber's third argument.
        mCompositeDisposable?.add(biz?.deviceOff(deviceId, token, CustomNetSubscriber(ac, view, true)))
    }

    fun deviceOn(deviceId: Long, view: IBaseView<String>) {
        mCompositeDisposable?.add(biz?.deviceOn(deviceId, token, CustomNetSubscriber(ac, view, true)))
    }

    fun rinse(deviceId: Long, view: IBaseView<String>) {
        mCompositeDisposable?.add(biz?.rinse(deviceId, token, CustomNetSubscriber(ac, view, true)))
    }

    fun delDevice(id: Long, view: IBaseView<String>) {
        mCompositeDisposable?.add(biz?.delDevice(id, token, CustomNetSubscriber(ac, view, true)))
    }
}
