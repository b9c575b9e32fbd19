/*
 * Binding parameters where every field except token may be null; long and lat are Doubles.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class BindRequest(
    val code: String?,
    val address: String?,
    val long: Double?,
    val lat: Double?,
    val worker_code: String?,
    val skip: Int?,
    val token: String
)
