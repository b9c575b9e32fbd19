/*
 * Loads the user's bank cards and deletes one card by id through the bank biz. Each call's
 * disposable goes into the presenter's composite container.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IBankBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.BankBiz
import com.renbetia.dongshenghuo.dongdong.model.BankItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class UserBankListPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IBankBiz? = BankBiz()

    fun getUserBankList(view: IBaseView<List<BankItem>>) {

        // With showToast false, this fetch shows no toasts, not even the no-network notice, so
        // results reach the view silently.
        this.mCompositeDisposable?.add(
            this.biz?.userBankList(
                CustomNetSubscriber(
                    this.ac,
                    view,
                    false
                )
            )
        )
    }

    /**
     * 删除用户银行卡
     */
    fun delUserBank(
        id: String,
        view: IBaseView<String>
    ) {
        // Deletion passes true, so server messages on success or failure are toasted.
        this.mCompositeDisposable?.add(this.biz?.delBank(id,CustomNetSubscriber(this.ac, view, true)))
    }
}
