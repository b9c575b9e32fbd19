/*
 * Declares the address-book requests; each takes the access token and a CustomNetSubscriber typed
 * to its result, and returns a Disposable the caller can dispose to stop delivery.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface IAddressBiz {

    fun defaultAddress(token: String, id: Long, subscriber: CustomNetSubscriber<String>): Disposable

    fun delAddress(token: String, id: Long, subscriber: CustomNetSubscriber<String>): Disposable

    fun addressList(token: String, subscriber: CustomNetSubscriber<List<AddressItem>>): Disposable

    /**
     * Only name, phone and address are non-null; the record id and the province, city and area ids
     * and names may all be passed as null.
     */
    fun addAddress(token: String,
                   id: String?,
                   name: String,
                   phone: String,
                   address: String,
                   province_id: String?,
                   city_id: String?,
                   area_id: String?,
                   province_name: String?,
                   city_name: String?,
                   area_name: String?,
                   subscriber: CustomNetSubscriber<String>): Disposable

}
