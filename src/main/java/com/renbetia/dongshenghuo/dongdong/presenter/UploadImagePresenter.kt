/*
 * Uploads a user image file through the user biz, passing the app token and a subscriber that
 * toasts server messages, and tracks the returned disposable in the presenter's composite
 * container.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.api.IUserBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

import java.io.File

class UploadImagePresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IUserBiz? = UserBiz()

    fun uploadImage(file: File?, view: IBaseView<String>) {
        this.mCompositeDisposable?.add(
                this.biz?.uploadImage(App.instance.token, file, CustomNetSubscriber(ac, view, true))
        )
    }
}
