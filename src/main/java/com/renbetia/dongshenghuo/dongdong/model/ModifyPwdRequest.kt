/*
 * Holds the current password, the new one, a token and a verify code for a password change.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class ModifyPwdRequest(val password: String,
                            val new_password: String,
                            val token: String,
                            val verify_code: String)
