package com.renbetia.dongshenghuo.dongdong.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FormatTimeUtils {

    /**
     * Milliseconds to the local date, e.g. "2018-11-05"; the daily sign-in uses it as its item id.
     */
    @JvmStatic
    fun formatTime4(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
}
