/*
 * Declares device list, removal, power, validation, binding and rinse requests; ids are Long, the
 * token follows the device argument, and each result goes to a CustomNetSubscriber while the
 * returned Disposable cancels it.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.DeviceItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface IDeviceBiz {

    fun deviceList(token: String, subscriber: CustomNetSubscriber<List<DeviceItem>>): Disposable

    fun delDevice(id: Long, token: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun deviceOn(deviceId: Long, token: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun deviceOff(deviceId: Long, token: String, subscriber: CustomNetSubscriber<String>): Disposable

    /**
     * Takes a String code rather than a Long device id.
     */
    fun validateDevice(code: String, token: String, subscriber: CustomNetSubscriber<String>): Disposable

    /**
     * Only token and subscriber are non-null; the location is passed as separate lng and lat
     * Doubles, and skip as an Int.
     */
    fun bind (code: String?,
              address: String?,
              lng: Double?,
              lat: Double?,
              worker_code: String?,
              skip: Int?,
              token: String,
              subscriber: CustomNetSubscriber<String>): Disposable

    fun rinse(deviceId: Long, token: String, subscriber: CustomNetSubscriber<String>): Disposable

}
