/*
 * Immutable pair of required token and code strings, with @Keep preserving both names through
 * shrinking.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class ValidateDeviceRequest(
    val token: String,
    val code: String
)
