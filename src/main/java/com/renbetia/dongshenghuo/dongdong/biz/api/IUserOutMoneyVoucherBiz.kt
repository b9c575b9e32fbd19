/*
 * Declares withdrawal-voucher calls: submitting one with name, code and money as strings, and
 * listing VoucherItem entries; neither takes a token parameter.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.VoucherItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

import io.reactivex.disposables.Disposable

interface IUserOutMoneyVoucherBiz {
    fun userOutMoneyVoucher(name: String, code: String, money: String, subscriber: CustomNetSubscriber<String>): Disposable
    fun userOutMoneyList( subscriber: CustomNetSubscriber<List<VoucherItem>>): Disposable
}
