/*
 * One points record in which every field is nullable except item_id, which cannot be null.
 */
package com.renbetia.dongshenghuo.dongdong.model

class PointDetail (var id: String?,
                   var user_code:String?,
                   var date_time: String?,
                   var point_num: String?,
                   var type: String?,
                   var type_text: String?,
                   var item_id: String)
