/*
 * Describes one bank record made of five text fields and an Int type. It is Serializable, and its
 * toString quotes every String field.
 */
package com.renbetia.dongshenghuo.dongdong.model

import java.io.Serializable

class BankItem(
    var id: String, var code: String, var bank: String, var bank_name: String, var name: String, var type: Int
) : Serializable {
    override fun toString(): String {
        return "BankItem(id='$id', code='$code', bank='$bank', bank_name='$bank_name', name='$name', type=$type)"
    }
}
