/*
 * Request body for a money-out entry: recipient name, code, bank, phone, token and verification
 * code.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class AddUserOutMoney(
        var token: String,
        var name: String,
        var code: String,
        var bank: String,
        var phone: String,
        var verify_code: String)
