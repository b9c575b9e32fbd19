/*
 * Runs the forgotten-password flow: getVerifyCode asks PublicBiz to send an SMS code to a phone
 * number, then submit sends the phone, the new password and that code. Each request reports to the
 * caller's IBaseView through CustomNetSubscriber and is added to mCompositeDisposable.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.PublicBiz
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class ForgetPasswordPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IPublicBiz? = PublicBiz()

    fun getVerifyCode(phone: String, view: IBaseView<VerifyCode>) {
        // The verify type is the enum's zero-based ordinal plus one, so the first VerifyType
        // constant would be sent as 1.
        mCompositeDisposable?.add(
            biz?.getVerifyCode(phone, PublicBiz.VerifyType.FORGET_PWD.ordinal+1,
            CustomNetSubscriber(ac, view, true))
        )
    }

    /**
     * Sends phone, pwd and the SMS code the user typed; no token goes with this request.
     */
    fun submit(phone: String, pwd: String, verify_code: String, view: IBaseView<String>) {
        mCompositeDisposable?.add(
            biz?.forgetPwd(phone, pwd, verify_code,
                CustomNetSubscriber(ac, view, true))
        )
    }
}
