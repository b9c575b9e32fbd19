/*
 * Holds one item's fields as non-null strings plus a mutable ArrayList of image strings; as a
 * plain class it has no data-class equals or copy.
 */
package com.renbetia.dongshenghuo.dongdong.model

import java.util.ArrayList

class ShopDetailItem(
                     var id: String,
                     var title: String,
                     var sku: String,
                     var sale_money: String,
                     var status: String,
                     var status_text: String,
                     var content: String,
                     var images: ArrayList<String>)
