/*
 * Pairs a Long id with a token, unlike the String id in IdSTokenRequest.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class IdTokenRequest(
    val id: Long,
    val token: String
)
