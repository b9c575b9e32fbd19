/*
 * Immutable request holding phone, token and verify_code, all required non-null strings.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class ModifyPhoneRequest(
    val phone: String,
    val token: String,
    val verify_code: String
)
