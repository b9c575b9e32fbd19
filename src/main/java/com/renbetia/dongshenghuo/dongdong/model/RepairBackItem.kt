/*
 * Holds one repair record: a Long id, string fields and an Int status, all reassignable.
 * Implementing Serializable lets instances go through Java serialization, such as Android Bundle
 * extras.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

import java.io.Serializable

@Keep
data class RepairBackItem(var id: Long,
                          var type: String,
                          var description: String,
                          var user_code: String,
                          var create_time: String,
                          var is_read: String,
                          var read_time: String,
                          var admin_user: String,
                          var device_code: String,
                          var address: String,
                          var status:Int) : Serializable
