/*
 * Sends the user's feedback text with the session token through UserBiz, hands the result to the
 * caller's view and adds the request to the shared mCompositeDisposable.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IUserBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class FeedbackPresenter(ac: Activity): BasePresenter(ac){
    private var biz : IUserBiz? = UserBiz()
    fun feedback(info: String, view: IBaseView<String>) {
        mCompositeDisposable?.add(
            biz?.feedback(token, info,
                CustomNetSubscriber(ac, view, true))
        )
    }
}
