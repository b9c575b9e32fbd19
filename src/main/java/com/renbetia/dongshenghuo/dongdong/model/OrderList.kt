/*
 * Wraps a list of OrderDetail under a single data field.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class OrderList(var data:List<OrderDetail>)
