/*
 * Pairs bank_name with bank; as a data class, equality and hashing use both.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep
import java.io.Serializable

@Keep
data class BankTypeItem(var bank_name: String, var bank: String) : Serializable {

}
