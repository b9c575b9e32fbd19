/*
 * One trade record in which every field is nullable, so callers must handle null for any of them,
 * including id and money.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class TradeItem(
    var id: Long?,
    var user_code: String?,
    var date_time: String?,
    var money: Float?,
    var type: Int?,
    var device_code: String?,
    var trade_type: String?,
    var remark: String?,
    var create_date: String?,
    var pay_status: String?,
    var from:String?
)
