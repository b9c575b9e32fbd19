/*
 * Immutable holder of a single non-null token string, with @Keep stopping shrinking from removing
 * or renaming it.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class TokenRequest(
    val token: String
)
