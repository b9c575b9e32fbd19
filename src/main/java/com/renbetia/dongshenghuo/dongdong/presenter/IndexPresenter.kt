/*
 * Loads home-screen data through MissionBiz: index fetches IndexData, and getMainPageImgs fetches
 * an image list for a given type string. Both send the session token and pass false as the
 * subscriber's third argument.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IMissionBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.MissionBiz
import com.renbetia.dongshenghuo.dongdong.model.IndexData
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class IndexPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IMissionBiz? = MissionBiz()

    fun index(view: IBaseView<IndexData>) {
        mCompositeDisposable?.add(
            biz?.index(token,
            CustomNetSubscriber(ac, view, false)))
    }

    /**
     * type is forwarded unchanged, with no check made here.
     */
    fun getMainPageImgs(type: String, view: IBaseView<MainPageImgList>) {
        mCompositeDisposable?.add(
            biz?.getMainPageImgs(token, type,
            CustomNetSubscriber(ac, view, false)))
    }
}
