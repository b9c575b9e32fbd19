package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

/**
 * All four fields are required non-null Strings, invites included, so an empty value must be
 * passed explicitly.
 */
@Keep
data class SignUpRequest(val phone: String,
                         val nickname: String,
                         val password: String,
                         val invites: String)
