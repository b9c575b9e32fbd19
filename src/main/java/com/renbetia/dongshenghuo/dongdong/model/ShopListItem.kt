/*
 * All fields are non-null Strings except ico_image1, typed Any, so reading it needs a cast.
 */
package com.renbetia.dongshenghuo.dongdong.model

class ShopListItem(
        var id: String,
        var title: String,
        var ico_image1: Any,
        var money: String,
        var sale_money: String,
        var sale_quantity: String
)
