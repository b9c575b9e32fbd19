/*
 * Pairs a pid with a token in one request body.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class PidTokenRequest(val pid:String,
                           val token:String)
