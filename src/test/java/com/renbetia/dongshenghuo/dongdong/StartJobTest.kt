package com.renbetia.dongshenghuo.dongdong

import android.os.Looper
import com.renbetia.dongshenghuo.dongdong.view.activity.NewSignInActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.SplashActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.WelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Start: WelActivity routes after its delay; the first-launch guide records first_open. */
class StartJobTest : JobTest() {
    @Test
    fun firstLaunchShowsGuideWhoseLastPageRecordsFirstOpen() {
        val wel = start(WelActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(SplashActivity::class.java.name, next(wel)!!.component!!.className)
        assertTrue(wel.isFinishing)

        val splash = start(SplashActivity::class.java).get()
        click(splash.findViewById(R.id.wel4_start))
        assertTrue(prefs.getBoolean("first_open"))
        assertEquals(NewSignInActivity::class.java.name, next(splash)!!.component!!.className)
    }
}
