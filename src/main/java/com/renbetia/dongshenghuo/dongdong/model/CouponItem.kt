/*
 * Describes one coupon record as plain strings, with status as the only integer field; every
 * property is non-null and mutable.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

/**
 * Keep stops code shrinking from stripping or renaming this class.
 */
@Keep
data class CouponItem(
        var id: String,
        var code: String, //兑换码
        var user_code: String,
        var create_time: String,
        var remarks: String,
        var status: Int,
        var money: String,
        var start_time: String,
        var end_time: String,
        var info: String,
        var title: String,
        var trade_type: String,
        var type: String,
        var use_time: String
)
