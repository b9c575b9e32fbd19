/*
 * Tests start-up routing. WelActivity is started, the main looper advances two seconds to run its
 * delayed step, and the next started intent shows where it went. The target depends on first_open,
 * the login state and a cached account in prefs. The last test also clicks each of MainActivity's
 * five tabs and checks pager, title and page.
 */
package com.renbetia.dongshenghuo.dongdong

import android.os.Looper
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.view.activity.BindActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MainActivity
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
        // Two seconds of looper time pass the delay, after which the activity must have routed and
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(SplashActivity::class.java.name, next(wel)!!.component!!.className)
        assertTrue(wel.isFinishing)

        val splash = start(SplashActivity::class.java).get()
        click(splash.findViewById(R.id.wel4_start))
        // The guide's start button records first_open before leaving for sign-in.
        assertTrue(prefs.getBoolean("first_open"))
        assertEquals(NewSignInActivity::class.java.name, next(splash)!!.component!!.className)
    }

    /** Where WelActivity goes after its delay (it finishes itself). */
    private fun welRoute(): String {
        val wel = start(WelActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(wel.isFinishing)
        return next(wel)!!.component!!.className
    }

    @Test
    fun notLoggedInGoesToSignIn() {
        prefs.setBoolean("first_open", true)
        assertEquals(NewSignInActivity::class.java.name, welRoute())
    }

    @Test
    fun loggedInWithCachedAccountWithoutSkipBindGoesToBind() {
        loginAs()
        // A cached account without the skip-bind setting sends a logged-in user to binding instead
        // of main.
        prefs.setString("account", """{"id":10001,"phone":"13800138000"}""")
        assertEquals(BindActivity::class.java.name, welRoute())
    }

    @Test
    fun loggedInGoesToMainWhoseFiveTabsOpen() {
        loginAs()
        assertEquals(MainActivity::class.java.name, welRoute())
        val main = start(MainActivity::class.java).get()
        val pager = main.findViewById<ViewPager>(R.id.main_pager)
        listOf(R.id.item_tab_1 to "咚咚生活", R.id.item_tab_2 to "咚咚水机", R.id.item_tab_3 to "身边小事", R.id.item_tab_4 to "咚咚商城",
            R.id.item_tab_5 to "我的咚咚").forEachIndexed { i, (tab, title) ->
            click(main.findViewById(tab))
            assertEquals(i, pager.currentItem)
            assertEquals(title, main.findViewById<TextView>(R.id.title_tv).text.toString())
            val page = (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(i)!!
            assertTrue(title, page.isVisible && page.userVisibleHint)
        }
    }
}
