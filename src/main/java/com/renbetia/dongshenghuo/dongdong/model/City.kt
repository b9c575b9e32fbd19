package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

/**
 * A row of the local city database; pinyin is lower case without tones, e.g. "beijing".
 */
@Keep
data class City(var name: String, var pinyin: String)
