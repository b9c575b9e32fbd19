/*
 * Immutable request that carries three strings: a token, a type and an item_id.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class PointRequest(val token: String, val type: String, val item_id:String)
