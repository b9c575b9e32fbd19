/*
 * Pairs a String id with a token, while IdTokenRequest uses a Long id.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class IdSTokenRequest(
    val id: String,
    val token: String
)
