/*
 * Submits a voucher withdrawal with a name, code and amount, reporting the outcome to the view.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IUserOutMoneyVoucherBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserOutMoneyVoucherBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class CouponWithDrawPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IUserOutMoneyVoucherBiz? = UserOutMoneyVoucherBiz()

    fun withdraw(name: String, code: String, money: String, view: IBaseView<String>) {
        // Unlike the other presenters here, no token is sent, and the amount is passed on as a
        // string.
        mCompositeDisposable?.add(biz?.userOutMoneyVoucher(name, code, money, CustomNetSubscriber(ac, view, true)))
    }
}
