/*
 * Signs in with phone and password and delivers the resulting Account to the view; no token is
 * sent with this call.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.PublicBiz
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class SignInPresenter constructor(ac: Activity): BasePresenter(ac) {
    private var biz: IPublicBiz? = PublicBiz()

    fun signIn(phone: String, pwd: String, view: IBaseView<in Account>) {
        mCompositeDisposable?.add(biz?.signIn(phone, pwd, CustomNetSubscriber(ac, view, true)))
    }
}
