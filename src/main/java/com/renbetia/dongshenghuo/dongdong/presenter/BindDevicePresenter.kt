/*
 * Binds a device for the current user, passing the entered code, location and worker code to the
 * device layer.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IDeviceBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.DeviceBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class BindDevicePresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IDeviceBiz? = DeviceBiz()

    fun bind(code: String?, address: String?, lng: Double?, lat: Double?, worker_code: String?, view: IBaseView<String>) {
        // The sixth argument is null here; BindSkipPresenter calls the same bind with 1 there.
        mCompositeDisposable?.add(biz?.bind(code, address, lng, lat, worker_code, null, token, CustomNetSubscriber(ac, view, true)))
    }
}
