/*
 * Generic wrapper whose typed result, code, msg and message all stay null until assigned.
 */
package com.renbetia.dongshenghuo.dongdong.model

class BaseResponse<T> {
    var result: T? = null
    var code: Int? = null
    var msg: String? = null
    var message: String? = null

    override fun toString(): String {
        return "BaseResponse(result=$result, code=$code, msg=$msg, message=$message)"
    }
}
