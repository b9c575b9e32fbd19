/*
 * Carries a token, an address and four region names, all read-only and non-null strings.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class SetAddressRequest(val token: String, val address: String,
                 val province_name: String, val city_name: String,
                 val country_name: String, val area_name: String)
