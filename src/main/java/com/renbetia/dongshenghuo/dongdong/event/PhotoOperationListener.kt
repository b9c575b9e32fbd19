package com.renbetia.dongshenghuo.dongdong.event

import android.content.Intent

/**
 * Picks a photo and handles the result the picker returns to the host.
 */
interface PhotoOperationListener {
    fun show()

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
