/*
 * Holds a version string and its URL, both as mutable vars.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class NewVersion(var version:String,
                      var url:String)
