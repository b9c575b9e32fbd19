/*
 * Wraps a list of LittleThingItem entries under a single data property.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class LittleThingList (
        var data: List<LittleThingItem>
)
