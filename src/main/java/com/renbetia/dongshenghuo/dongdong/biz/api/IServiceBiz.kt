/*
 * Declares the requests to submit, list and view service feedback, each taking the access token
 * first.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.RepairBackItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface IServiceBiz {

    /**
     * All five feedback fields are non-null Strings.
     */
    fun serviceFeedback(token: String,
                        device_code: String, address: String, type: String,
                        description: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun serviceList(token: String, subscriber: CustomNetSubscriber<List<RepairBackItem>>): Disposable

    /**
     * The detail id is an Int rather than a Long, and the result arrives as a raw String.
     */
    fun serviceDetail(token: String, id: Int, subscriber: CustomNetSubscriber<String>): Disposable
}
