/*
 * Checks one network rule: when the server rejects every token as expired, an open screen must
 * start sign-in, finish itself and clear the stored login flag and token.
 */
package com.renbetia.dongshenghuo.dongdong

import com.renbetia.dongshenghuo.dongdong.view.activity.CouponActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.NewSignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the app's network layer (tools/CustomNetSubscriber) that every job rests on. */
class NetRulesTest : JobTest() {
    @Test
    fun staleTokenLogsOutToSignIn() {
        loginAs()
        // Every token the server holds is set to expire at 0, so the coupon screen's first
        // authorised call is refused.
        server.state.tokens.values.forEach { it.expires = 0 }
        val coupons = start(CouponActivity::class.java).get()
        var opened: android.content.Intent? = null
        waitFor("sign-in after code 9") { next(coupons)?.also { opened = it } != null }
        assertEquals(NewSignInActivity::class.java.name, opened!!.component!!.className)
        assertTrue(coupons.isFinishing)
        assertFalse(prefs.getBoolean("is_login"))
        assertNull(prefs.getString("user_access_token"))
    }
}
