/*
 * Stores one voucher record in mutable fields, where type, bank and status each pair a code with a
 * display text field.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class VoucherItem(
        var type: Int,
        var type_text: String,
        var code: String,
        var bank: String,
        var bank_text: String,
        var name: String,
        var status: Int,
        var status_text: String,
        var money: Int,
        var create_time: String
)
