/*
 * Pairs a non-null cid with a non-null token, compared by value.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class CidTokenRequest(val cid: String, val token: String)
