/*
 * Asks the device biz whether a device UUID is bound, sending the given code and the token. The
 * call is tracked in the presenter's composite container.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IDeviceBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.DeviceBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class ValidateDevicePresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IDeviceBiz? = DeviceBiz()

    /**
     * 验证DeviceUUID是否绑定
     */
    fun validateDevice(code: String, view: IBaseView<String>) {
        // The subscriber toasts, so a server code of 0 shows its message and calls view.onSuccess,
        // and code 9 logs out.
        this.mCompositeDisposable?.add(
            this.biz?.validateDevice(
                code = code,
                token = token,
                subscriber = CustomNetSubscriber(this.ac, view, true)
            )
        )
    }

}
