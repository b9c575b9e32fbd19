/*
 * Wraps a list of RegionItem values in a single reassignable data property.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class RegionList(var data: List<RegionItem>)
