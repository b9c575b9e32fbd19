/*
 * Sends address-book requests through netService, composing each with RxHelper.singleModeThread()
 * and subscribing the caller's CustomNetSubscriber. The caller passes the token in, and it is
 * packed into each request object. Every method returns the Disposable read back from the observer
 * after subscribing.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.biz.api.IAddressBiz
import com.renbetia.dongshenghuo.dongdong.model.AddressAddRequest
import com.renbetia.dongshenghuo.dongdong.model.AddressEditRequest
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.model.IdTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper

import io.reactivex.disposables.Disposable

class AddressBiz : BaseBiz(), IAddressBiz {
    override fun addAddress(token: String, id: String?, name: String, phone: String, address: String,
                            province_id: String?, city_id: String?, area_id: String?,
                            province_name: String?, city_name: String?, area_name: String?,
                            observer: CustomNetSubscriber<String>): Disposable {
        // A null id means a new address, so myAddressAdd is called; any non-null id, such as "7",
        // sends the same fields plus that id to myAddressEdit instead.
        if (id == null) {
            netService
                    .myAddressAdd(AddressAddRequest(name, phone, address, province_id, city_id, area_id,
                            province_name, city_name, area_name, token))
                    .compose(RxHelper.singleModeThread())
                    .subscribe(observer)
        } else {
            netService
                    .myAddressEdit(AddressEditRequest(id, name, phone, address, province_id, city_id, area_id,
                            province_name, city_name, area_name, token))
                    .compose(RxHelper.singleModeThread())
                    .subscribe(observer)
        }
        // The Disposable comes from the observer, not from subscribe; the !! throws
        // NullPointerException if the observer holds none once subscribe returns.
        return observer.getDisposable()!!
    }

    /**
     * Lists addresses as AddressItem entries for the given token.
     */
    override fun addressList(token: String, observer: CustomNetSubscriber<List<AddressItem>>): Disposable {
        netService.myAddressList(TokenRequest(token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    /**
     * Delete and set-default share IdTokenRequest and differ only in the netService endpoint they
     * call.
     */
    override fun delAddress(token: String, id: Long, observer: CustomNetSubscriber<String>): Disposable {
        netService.myAddressDel(IdTokenRequest(id, token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    override fun defaultAddress(token: String, id: Long, observer: CustomNetSubscriber<String>): Disposable {
        netService.myAddressDefault(IdTokenRequest(id, token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }
}
