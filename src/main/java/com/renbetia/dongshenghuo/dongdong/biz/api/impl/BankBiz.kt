/*
 * Wraps bank-card, withdrawal and identity calls to netService. Unlike the other biz classes, no
 * method here takes a token: each reads it from App.instance.getToken() at call time and places it
 * in the request object, so the current login token is used. Each call is composed with
 * RxHelper.singleModeThread(), subscribed to the passed observer, and returns the observer's
 * Disposable, where !! throws if it is null.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.api.IBankBiz
import com.renbetia.dongshenghuo.dongdong.model.AddUserOutMoney
import com.renbetia.dongshenghuo.dongdong.model.BankItem
import com.renbetia.dongshenghuo.dongdong.model.IdSTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.SetUserDetailRequest
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.model.UserOutMoneyRequest
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper

import io.reactivex.disposables.Disposable

class BankBiz : BaseBiz(), IBankBiz {
    override fun setUserDetail(name: String, id_no: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.setUserDetail(SetUserDetailRequest(App.instance.getToken(), name, id_no))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    /**
     * bankCardId is nullable and goes into UserOutMoneyRequest as given, next to the amount
     * string.
     */
    override fun userOutMoney(money: String, bankCardId: String?, observer: CustomNetSubscriber<String>): Disposable {
        netService.userOutMoney(UserOutMoneyRequest(App.instance.getToken(), money, bankCardId))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    /**
     * The card id is a String here, so the request uses IdSTokenRequest rather than IdTokenRequest
     * with a Long id.
     */
    override fun delBank(id: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.delUserOutMoneyId(IdSTokenRequest(id, App.instance.getToken()))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    override fun userBankList( observer: CustomNetSubscriber<List<BankItem>>): Disposable {
        netService.userOutMoneyIdList(TokenRequest(App.instance.getToken()))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    /**
     * Adding a card sends the holder name, code, bank, phone and verify_code together with the
     * token in one AddUserOutMoney body.
     */
    override fun addUserOutMoneyId(name: String, code: String, bank: String, phone: String, verify_code: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.addUserOutMoneyId(AddUserOutMoney(App.instance.getToken(), name, code, bank, phone, verify_code))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    /**
     * The bank list arrives as a Map of String to String.
     */
    override fun getBankList(observer: CustomNetSubscriber<Map<String, String>>): Disposable {
        netService.bankList(TokenRequest(App.instance.getToken()))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }
}
