/*
 * Bundles token, name and id_no as mutable, non-null strings.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class SetUserDetailRequest(var token: String, var name: String, var id_no: String)
