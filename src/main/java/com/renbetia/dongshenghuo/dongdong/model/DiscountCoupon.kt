/*
 * Keeps the validity bounds and amount as strings, so any date or number parsing happens outside
 * this class.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class DiscountCoupon(
        //全免券的有效期
        var qunan_start: String,
        //全免的有效期
        var qunan_end: String,
        //单笔限免的金额
        var qunan_money: String,
        //全免券的编号
        var user_qunan_id: String
)
