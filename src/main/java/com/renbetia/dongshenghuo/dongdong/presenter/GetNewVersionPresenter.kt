/*
 * Asks PublicBiz for the latest app version and passes the NewVersion result to the caller's view.
 * Unlike the password presenters, it passes false as the subscriber's third argument.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.PublicBiz
import com.renbetia.dongshenghuo.dongdong.model.NewVersion
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class GetNewVersionPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IPublicBiz? = PublicBiz()
    fun getNewVersion(view: IBaseView<NewVersion>) {
        mCompositeDisposable?.add(
            biz?.getNewVersion(
                CustomNetSubscriber(ac, view, false)
            )
        )
    }
}
