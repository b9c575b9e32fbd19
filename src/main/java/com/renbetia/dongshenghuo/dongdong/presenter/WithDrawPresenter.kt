/*
 * Submits a withdrawal of the given amount to a bank card through the bank biz. The subscriber
 * toasts the server reply, and the call is tracked in the presenter's composite container.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IBankBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.BankBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class WithDrawPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IBankBiz? = BankBiz()

    fun withdraw(money: String, bankCardId: String?, view: IBaseView<String>) {

        this.mCompositeDisposable?.add(
            this.biz?.userOutMoney(money, bankCardId, CustomNetSubscriber(this.ac, view, true))
        )
    }
}
