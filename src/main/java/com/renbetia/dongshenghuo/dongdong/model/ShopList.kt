/*
 * Wraps a read-only list of ShopListItem entries under the data property.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class ShopList(var data: List<ShopListItem>)
