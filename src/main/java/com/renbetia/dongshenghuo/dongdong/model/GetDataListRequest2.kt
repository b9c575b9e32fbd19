/*
 * Token plus page_size and page_num as strings, with no region_id field.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class GetDataListRequest2(
    val token: String,
    val page_size: String,
    val page_num: String
)
