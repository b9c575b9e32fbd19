/*
 * Pairs a Long device id with a token string, both read-only.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class DeviceIdTokenRequest(
    val deviceId:Long,
    val token:String
)
