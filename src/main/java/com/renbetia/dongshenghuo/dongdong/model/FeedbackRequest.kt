/*
 * Immutable holder pairing a feedback info text with a token.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class FeedbackRequest(
    val info: String,
    val token: String
)
