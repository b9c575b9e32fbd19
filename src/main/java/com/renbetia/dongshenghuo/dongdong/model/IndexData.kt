/*
 * Models device data: usage and money statistics, purified and raw water readings, and the device
 * status and mode strings.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class IndexData (
        var statistics:Statistics,
        var ol:Int,
        var TDST:TDSTR,
        var device_status:String,
        var device_mode:String,
        var device_status_value:String
)
{
    @Keep
    data class Statistics(
        var cumulate_days:String,
        var cumulate_water:String,
        var balance:Float,
        var remaining_days:Int,
        var income:Float,
        var impurity:String
    )

    @Keep
    data class TDSTR(
        //净水
        var js:Int,
        //原水
        var ys:Int
    )
}
