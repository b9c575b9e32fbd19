package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

/**
 * All five fields are required non-null Strings, invites included, so an empty value must be
 * passed explicitly. verify_code is the SMS code the user typed, for the server to check.
 */
@Keep
data class SignUpRequest(val phone: String,
                         val nickname: String,
                         val password: String,
                         val invites: String,
                         val verify_code: String)
