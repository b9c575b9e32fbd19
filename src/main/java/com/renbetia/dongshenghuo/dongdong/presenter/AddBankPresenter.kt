package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IBankBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.BankBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.PublicBiz
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

/**
 * The verification-code request and the add-bank request are separate calls; the add-bank request
 * carries the phone and the code the user typed, so the server can match them.
 */
class AddBankPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IBankBiz? = BankBiz()
    private var verifyBiz: IPublicBiz? = PublicBiz()

    fun addBank(name: String, code: String, bank: String, phone: String, verify_code: String, view: IBaseView<String>) {
        // No token is passed here, unlike the address and device calls.
        mCompositeDisposable?.add(biz?.addUserOutMoneyId(name, code, bank, phone, verify_code, CustomNetSubscriber(ac, view, true)))
    }

    fun getVerifyCode(phone: String, view: IBaseView<VerifyCode>) {
        // The verify type sent is the enum's ordinal plus one. If BANK_PHONE were the first
        // constant, 1 would be sent, so reordering VerifyType changes the value.
        mCompositeDisposable?.add(verifyBiz?.getVerifyCode(phone, PublicBiz.VerifyType.BANK_PHONE.ordinal + 1, CustomNetSubscriber(ac, view, true)))
    }
}
