/*
 * Sends a repair feedback request carrying the session token, the device code cached in
 * QuickSimpleIO, and the user's address, type and description, reporting the outcome to the given
 * view.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IServiceBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.ServiceBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO

class RepairFeedbackPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IServiceBiz? = ServiceBiz()

    fun feedback(address: String, type: String, description: String, view: IBaseView<in String>) {
        // getString(...)!! throws before any request starts if no device code has been stored.
        mCompositeDisposable?.add(biz?.serviceFeedback(token, QuickSimpleIO.getInstance().getString("user_device_code")!!, address, type, description, CustomNetSubscriber(ac, view, true)))
    }
}
