/*
 * Small device helpers: network state, the installed version name, screen width and hiding the
 * soft keyboard.
 */
package com.renbetia.dongshenghuo.dongdong.tools

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager

object Utils {

    /**
     * True when the device has a connected network.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // If the service is missing, the safe calls give false rather than throwing.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }

    /**
     * The installed versionName, e.g. "1.0.2"; "0" when none is set.
     */
    @JvmStatic
    fun getVersion(context: Context): String {
        return try {
            // A lookup that throws, such as for a missing package, also falls back to "0".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
        } catch (e: Exception) {
            "0"
        }
    }

    /**
     * Screen width in pixels.
     */
    @JvmStatic
    fun getPhoneWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The view's window token picks the window whose keyboard is closed; flags 0 sets no extra
        // conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
