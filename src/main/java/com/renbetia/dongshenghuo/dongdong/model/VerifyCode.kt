/*
 * Holds one nullable integer code, null until something assigns it.
 */
package com.renbetia.dongshenghuo.dongdong.model

class VerifyCode {
    var code: Int? = null
}
