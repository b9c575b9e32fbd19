/*
 * Holds payment-related string fields plus a numeric timestamp in mutable, shrink-protected
 * properties; `package` needs backquotes because it is a Kotlin keyword.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class WxResult(
        var appid: String,
        var device_info: String,
        var mch_id: String,
        var nonce_str: String,
        var prepay_id: String,
        var result_code: String,
        var return_code: String,
        var return_msg: String,
        var sign: String,
        var trade_type: String,
        var timestamp: Long,
        var `package`: String
)
