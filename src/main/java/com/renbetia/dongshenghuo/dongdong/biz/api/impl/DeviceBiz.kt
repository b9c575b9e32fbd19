/*
 * Sends device requests through netService for a caller-supplied token. Each method wraps its
 * arguments in a request object, composes the call with RxHelper.singleModeThread(), subscribes
 * the caller's CustomNetSubscriber, and returns the Disposable read from that observer, with !!
 * throwing NullPointerException if the observer holds none. Validation and binding send a code,
 * deletion sends an IdTokenRequest, and rinse, on and off send a DeviceIdTokenRequest.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.biz.api.IDeviceBiz
import com.renbetia.dongshenghuo.dongdong.model.BindRequest
import com.renbetia.dongshenghuo.dongdong.model.DeviceIdTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.DeviceItem
import com.renbetia.dongshenghuo.dongdong.model.IdTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.model.ValidateDeviceRequest
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper

import io.reactivex.disposables.Disposable

class DeviceBiz : BaseBiz(), IDeviceBiz {
    /**
     * The parameter order is code then token, but ValidateDeviceRequest receives them as token
     * then code.
     */
    override fun validateDevice( code: String, token: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.validateDevice(ValidateDeviceRequest(token, code))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    /**
     * Every bind field except token is nullable and is passed to BindRequest unchanged, so null
     * values go into the request as they are.
     */
    override fun bind( code: String?, address: String?, lng: Double?, lat: Double?, worker_code: String?, skip: Int?, token: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.bind(BindRequest(code,address,lng,lat,worker_code,skip,token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    /**
     * Deletion uses the device's Long id with IdTokenRequest, the same request type AddressBiz
     * uses.
     */
    override fun delDevice( id: Long, token: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.delDevice(IdTokenRequest(id,token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

    override fun deviceList( token: String, observer: CustomNetSubscriber<List<DeviceItem>>): Disposable {
        netService.deviceList(TokenRequest(token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }
    /**
     * rinse, deviceOn and deviceOff build the same DeviceIdTokenRequest and differ only in the
     * endpoint called.
     */
    override fun rinse( deviceId: Long, token: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.rinse(DeviceIdTokenRequest(deviceId,token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }
    override fun deviceOn( deviceId: Long, token: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.deviceOn(DeviceIdTokenRequest(deviceId,token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }
    override fun deviceOff( deviceId: Long, token: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.deviceOff(DeviceIdTokenRequest(deviceId,token))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }
}
