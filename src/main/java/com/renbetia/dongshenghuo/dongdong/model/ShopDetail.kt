/*
 * Wraps a single non-null, mutable ShopDetailItem under the obj property.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class ShopDetail(var obj: ShopDetailItem)
