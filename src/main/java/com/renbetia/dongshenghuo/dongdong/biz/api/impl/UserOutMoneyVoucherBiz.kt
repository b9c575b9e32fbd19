/*
 * Requests the user's voucher list and submits a new voucher. Both calls read the token from
 * App.instance rather than taking it as a parameter, so it must be set before either call. Each
 * call goes through RxHelper.singleModeThread to the caller's CustomNetSubscriber and returns that
 * subscriber's Disposable.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.api.IUserOutMoneyVoucherBiz
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.model.UserOutMoneyVoucher
import com.renbetia.dongshenghuo.dongdong.model.VoucherItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper
import io.reactivex.disposables.Disposable

class UserOutMoneyVoucherBiz : BaseBiz(), IUserOutMoneyVoucherBiz {
    override fun userOutMoneyList(observer: CustomNetSubscriber<List<VoucherItem>>): Disposable {
        netService.userOutMoneyList(
                TokenRequest(App.instance.token)
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }

    override fun userOutMoneyVoucher(name: String, code: String, money: String, observer: CustomNetSubscriber<String>): Disposable {
        // UserOutMoneyVoucher is positional: token, name, code, then money, all passed as given;
        // money is a String and is neither parsed nor checked here.
        netService.userOutMoneyVoucher(
                UserOutMoneyVoucher(App.instance.token, name, code, money)
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }
}
