/*
 * Immutable request body with token, type and region_id, all non-null strings.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class MainPageImgsRequest(
    val token: String ,
    val type: String,
    val region_id: String
)
