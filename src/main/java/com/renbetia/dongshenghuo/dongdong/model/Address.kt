/*
 * Postal and shipping address with express tracking details, where each province, city and area
 * appears both as a code and as display text.
 */
package com.renbetia.dongshenghuo.dongdong.model

/**
 * Plain class: every constructor property is a non-null String, with no equals, hashCode or
 * Serializable support.
 */
class Address(
        var name: String,
        var address: String,
        var express_company: String,
        var express_code: String,
        var express_number: String,
        var phone: String,
        var province_code: String,
        var city_code: String,
        var area_code: String,
        var province_text: String,
        var city_text: String,
        var area_text: String,
        var remark: String
)
