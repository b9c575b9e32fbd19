/*
 * Immutable set of four non-null strings (token, name, code and money), with the amount kept as
 * text.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class UserOutMoneyVoucher(val token: String, val name: String, val code: String,val money:String)
