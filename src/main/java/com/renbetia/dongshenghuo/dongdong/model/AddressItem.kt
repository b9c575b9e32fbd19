/*
 * Describes one stored address with its user code, region ids and names, two timestamps and an
 * is_default flag kept as text. It implements Serializable, so an instance can go through Java
 * serialization whole.
 */
package com.renbetia.dongshenghuo.dongdong.model

import java.io.Serializable

class AddressItem(
    var id: Long?,
    var user_code: String?,
    var name: String?,
    var phone: String?,
    var address: String?,
    var province_id: String?,
    var city_id: String?,
    var area_id: String?,
    var create_time: String?,
    var update_time: String?,
    var province_name: String,
    var city_name: String?,
    var area_name: String?,
    var is_default: String?
) : Serializable {
    /**
     * Only province_name appears in quotes, and it is the only non-null field; any null field
     * prints as plain null.
     */
    override fun toString(): String {
        return "AddressItem(id=$id, user_code=$user_code, name=$name, phone=$phone, address=$address, province_id=$province_id, city_id=$city_id, area_id=$area_id, create_time=$create_time, update_time=$update_time, province_name='$province_name', city_name=$city_name, area_name=$area_name, is_default=$is_default)"
    }
}
