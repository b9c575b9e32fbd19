package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

/**
 * A service city from getRegionList; id becomes region_id.
 */
@Keep
data class RegionItem(var id: String, var title: String)
