/*
 * Payment request carrying a token, a Float money amount and an Int model.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class OrderPayRequest(val token: String,
                           val money: Float,
                           val model:Int)
