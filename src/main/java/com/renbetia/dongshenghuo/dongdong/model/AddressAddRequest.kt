/*
 * Holds a new address: name, phone and address are non-null, while the region ids, region names
 * and token may be null.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
class AddressAddRequest(
    var name: String,
    var phone: String,
    var address: String,
    var province_id: String?,
    var city_id: String?,
    var area_id: String?,
    var province_name: String?,
    var city_name: String?,
    var area_name: String?,
    var token: String?
)
