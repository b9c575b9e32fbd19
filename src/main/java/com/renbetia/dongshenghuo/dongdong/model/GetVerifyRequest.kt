/*
 * Holds a phone string, an Int type, a Long t and a sign string.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class GetVerifyRequest(
    val phone: String,
    val type: Int,
    val t: Long,
    val sign: String
)
