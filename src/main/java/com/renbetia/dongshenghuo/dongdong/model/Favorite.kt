/*
 * Wraps a single read-only nullable name, kept through code shrinking.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class Favorite(
        val name:String?
)
