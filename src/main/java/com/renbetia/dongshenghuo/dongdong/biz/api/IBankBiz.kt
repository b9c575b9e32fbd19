/*
 * Declares bank card, identity detail and withdrawal requests; unlike the other request interfaces
 * here, none of them take an access token, and each returns a Disposable for its subscriber's
 * request.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.BankItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface IBankBiz {

    fun getBankList(subscriber: CustomNetSubscriber<Map<String, String>>): Disposable

    /**
     * Every field, including the verification code, is a required String.
     */
    fun addUserOutMoneyId(name: String, code: String, bank: String, phone: String, verify_code: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun setUserDetail(name: String,
                      id_no: String,
                      subscriber: CustomNetSubscriber<String>): Disposable

    fun delBank(id: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun userBankList(subscriber: CustomNetSubscriber<List<BankItem>>): Disposable

    /**
     * money is passed as a String, and bankCardId may be null.
     */
    fun userOutMoney(money: String, bankCardId: String?, subscriber: CustomNetSubscriber<String>): Disposable

}
