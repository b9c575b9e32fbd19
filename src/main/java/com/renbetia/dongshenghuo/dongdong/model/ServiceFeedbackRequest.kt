/*
 * Immutable request that bundles five strings: token, device_code, address, type and description.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class ServiceFeedbackRequest(val token: String, val device_code:String, val address: String, val type: String,val description: String)
