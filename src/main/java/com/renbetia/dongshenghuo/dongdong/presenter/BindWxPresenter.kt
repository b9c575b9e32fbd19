/*
 * Sends an openid and the account token to the user layer's bindWx call.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.api.IUserBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class BindWxPresenter(ac: Activity) : BasePresenter(ac) {
    private var userBiz: IUserBiz? = UserBiz()

    fun bindWx(openid: String, view: IBaseView<String>) {
        // Reads App.instance.token directly, which matches the inherited token getter since this
        // class does not override it.
        mCompositeDisposable?.add(userBiz?.bindWx(App.instance.token, openid, CustomNetSubscriber(ac, view, true)))
    }
}
