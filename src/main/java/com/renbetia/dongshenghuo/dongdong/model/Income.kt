/*
 * Every field except type and from is a nullable String, so only those two must be present when an
 * Income is built.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class Income(
    val id: String?,
    val user_code: String?,
    val date_time: String?,
    val money: String?,
    val type: String,
    val device_code: String?,
    val trade_type: String?,
    val remark: String?,
    val create_date: String?,
    val pay_status: String?,
    val from: String
)
