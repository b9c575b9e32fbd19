/*
 * Bundles a token, item id, quantity and address id; the quantity is a String, not a number.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class NewCreateOrderRequest(val token:String,
                                 val item_id:String,
                                 val quantity:String,
                                 val address_id:String)
