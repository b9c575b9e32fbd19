/*
 * Submits a name and identity number through the bank service and passes the returned string to
 * the view.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IBankBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.BankBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class SetUserDetailPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IBankBiz? = BankBiz()

    /**
     * No token is passed with this request, only the two entered values.
     */
    fun setUserDetail(name: String, id_no: String, view: IBaseView<in String>) {
        mCompositeDisposable?.add(biz?.setUserDetail(name, id_no, CustomNetSubscriber(ac, view, true)))
    }
}
