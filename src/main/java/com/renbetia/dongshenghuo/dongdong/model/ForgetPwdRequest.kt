/*
 * Immutable holder of a phone, a new password and a verify_code, all plain strings.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class ForgetPwdRequest(
    val phone: String,
    val password: String,
    val verify_code: String
)
