/*
 * Holds a commodity detail containing only a nullable title string.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class CommodityDetail(
        var title: String?
)
