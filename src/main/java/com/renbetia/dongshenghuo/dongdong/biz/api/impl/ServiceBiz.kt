/*
 * Sends repair-service requests. Each method wraps its arguments in a request model, passes it to
 * the inherited netService, applies RxHelper.singleModeThread, subscribes the caller's
 * CustomNetSubscriber and returns the Disposable that subscriber then holds. Results and errors
 * reach the caller only through the subscriber's callbacks, and the returned Disposable is the
 * handle for cancelling the call.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.biz.api.IServiceBiz
import com.renbetia.dongshenghuo.dongdong.model.IdTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.RepairBackItem
import com.renbetia.dongshenghuo.dongdong.model.ServiceFeedbackRequest
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper
import io.reactivex.disposables.Disposable

class ServiceBiz : BaseBiz(), IServiceBiz {
    /**
     * The five strings go to ServiceFeedbackRequest by position, in the same order as the
     * parameters, so reordering either list still compiles but silently mixes up fields of the
     * same type.
     */
    override fun serviceFeedback(token: String, device_code: String, address: String, type: String, description: String, observer: CustomNetSubscriber<String>): Disposable {
        netService
                .serviceFeedback(
                        ServiceFeedbackRequest(
                                token,
                                device_code,
                                address,
                                type,
                                description
                        )
                )
                .compose(
                        RxHelper.singleModeThread()
                ).subscribe(
                        observer
                )
        // Reads the Disposable the subscriber stored when it was subscribed; the !! throws
        // NullPointerException if it is still null once subscribe returns.
        return observer.disposable!!
    }

    override fun serviceList(token: String, observer: CustomNetSubscriber<List<RepairBackItem>>): Disposable {
        netService.serviceList(
                TokenRequest(token)
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }


    override fun serviceDetail(token: String, id: Int, observer: CustomNetSubscriber<String>): Disposable {
        netService.serviceDetail(
                IdTokenRequest(id.toLong(), token)
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }
}
