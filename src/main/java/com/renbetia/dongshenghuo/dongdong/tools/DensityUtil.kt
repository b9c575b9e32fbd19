/*
 * Converts dp to pixels by display density; the Int overload forwards to the Float one.
 */
package com.renbetia.dongshenghuo.dongdong.tools

import android.content.Context

object DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Int): Int = dip2px(dpValue.toFloat(), context)

    @JvmStatic
    fun dip2px(dpValue: Float, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // 10 dp at density 2.75 is 27.5, and adding 0.5 before truncating gives 28.
        return (dpValue * scale + 0.5f).toInt()
    }
}
