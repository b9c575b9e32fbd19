/*
 * Handles registration: requesting a verification code for a phone number, then submitting the
 * sign-up form, with each result going to the caller's view.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.PublicBiz
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class SignUpPresenter constructor(ac: Activity): BasePresenter(ac) {
    private var biz: IPublicBiz? = PublicBiz()

    fun getVerifyCode(phone: String, view: IBaseView<in VerifyCode>) {
        // The type code is the SIGN_IN position in VerifyType plus one, so if SIGN_IN were the
        // first constant, 1 would be sent; reordering VerifyType changes the value.
        mCompositeDisposable?.add(biz?.getVerifyCode(phone, PublicBiz.VerifyType.SIGN_IN.ordinal+1, CustomNetSubscriber(ac, view, false)))
    }

    fun signUp(phone: String, pwd: String, user_code: String, verify_code: String, view: IBaseView<in Account>) {
        // phone is passed twice, filling both of the first two parameters of signUp.
        mCompositeDisposable?.add(biz?.signUp(phone, phone, pwd, user_code, verify_code, CustomNetSubscriber(ac, view, true)))
    }
}
