/*
 * Pairs a string value with a message string, and both can be reassigned.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class PointStatus(var value: String, var message: String)
