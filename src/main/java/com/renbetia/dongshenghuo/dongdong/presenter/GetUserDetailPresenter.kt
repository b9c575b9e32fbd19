/*
 * Fetches the signed-in user's Account with the token through UserBiz in two ways: the no-argument
 * overload stores the result app-wide, and the other overload hands it to a caller's view.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.api.IUserBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserBiz
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class GetUserDetailPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IUserBiz? = UserBiz()

    fun getUserDetail() {
        mCompositeDisposable?.add(
            biz?.userDetail(token,
            CustomNetSubscriber(ac, object : IBaseView<Account> {
                // The result may be null and is passed to setAccountInfo as it is; onFail does
                // nothing, so the stored account stays as it was.
                override fun onSuccess(result: Account?) {
                    App.getInstance().setAccountInfo(result)
                }

                override fun onFail() {

                }
            }, false)))
    }

    fun getUserDetail(view: IBaseView<Account>) {
        mCompositeDisposable?.add(
            biz?.userDetail(token,
                CustomNetSubscriber(ac, view, false))
        )
    }
}
