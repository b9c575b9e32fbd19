/*
 * Loads the user's withdrawal voucher list through the voucher biz and delivers it to the view.
 * The call is tracked in the presenter's composite container.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IUserOutMoneyVoucherBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserOutMoneyVoucherBiz
import com.renbetia.dongshenghuo.dongdong.model.VoucherItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class WithDrawListPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IUserOutMoneyVoucherBiz? = UserOutMoneyVoucherBiz()

    fun voucherList(view: IBaseView<List<VoucherItem>>) {
        // showToast is false, so network and server messages stay silent, and only a code-0
        // response reaches the view via onSuccess.
        this.mCompositeDisposable?.add(
            this.biz?.userOutMoneyList(
                CustomNetSubscriber(
                    this.ac,
                    view,
                    false
                )
            )
        )
    }
}
