/*
 * Wraps a list of PointDetail values in a single reassignable data property.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class PointList(var data: List<PointDetail>)
