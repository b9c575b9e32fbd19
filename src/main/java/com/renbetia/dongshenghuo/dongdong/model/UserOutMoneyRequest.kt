/*
 * Carries a token, an amount held as a string and a bank card id that may be null.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class UserOutMoneyRequest(var token: String, var money: String, var bankCardId: String?)
