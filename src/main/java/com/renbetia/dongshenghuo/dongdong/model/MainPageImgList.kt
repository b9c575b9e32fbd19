/*
 * Wraps MainPageImgItem entries under a single data property, kept from shrinking by @Keep.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class MainPageImgList (
    var data: List<MainPageImgItem>
)
