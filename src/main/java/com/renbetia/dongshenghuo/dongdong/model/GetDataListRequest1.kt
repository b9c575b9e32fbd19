/*
 * Paging request with token and region_id, where page_size and page_num are Strings, not numbers.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class GetDataListRequest1(
    val token: String,
    val page_size: String,
    val page_num: String,
    val region_id: String
)
