/*
 * Pairs an openid with a token as read-only values, protected from shrinking.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class WxUserInfoRequest(val openid: String, val token: String)
