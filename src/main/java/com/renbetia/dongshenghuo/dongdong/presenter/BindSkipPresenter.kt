/*
 * Skips device binding through the same bind call as BindDevicePresenter, sending null for every
 * device field, 1 as the sixth argument and the token.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IDeviceBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.DeviceBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class BindSkipPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IDeviceBiz? = DeviceBiz()

    fun bindSkip(view: IBaseView<String>) {
        mCompositeDisposable?.add(biz?.bind(null, null, null, null, null, 1, token, CustomNetSubscriber(ac, view, true)))
    }
}
