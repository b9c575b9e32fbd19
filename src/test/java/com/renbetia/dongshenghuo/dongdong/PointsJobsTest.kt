/*
 * Drives the points screens end to end against a server whose state the tests seed beforehand and
 * read back afterwards. Jobs9Test counts each task Rx schedules, so settle can wait until the
 * network calls and their main-thread replies have all run. open holds the server state's lock
 * while an activity starts, so no reply is handled before the first layout. A typical test logs
 * in, opens main, clicks into a screen, follows the started intent, settles, then checks both the
 * views and server.state.
 */
package com.renbetia.dongshenghuo.dongdong

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Point
import com.renbetia.dongshenghuo.dongdong.view.activity.ChargeActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.CouponActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MainActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MyTaskActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.PointListActivity
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.MineFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/** Base of the issue-9 job tests: [settle] waits until every Rx task the app scheduled (network calls and their main-thread replies) has run. */
abstract class Jobs9Test : JobTest() {
    /**
     * Number of Rx tasks scheduled but not yet finished; it is raised at schedule time and lowered
     * in finally, so a task that throws still counts down.
     */
    private val busy = AtomicInteger()

    /**
     * Installed before each test so every schedule call is counted; wrapping the Runnable is what
     * lets settle see work that is queued but has not run yet.
     */
    @Before
    fun countRxTasks() = RxJavaPlugins.setScheduleHandler { r ->
        busy.incrementAndGet(); Runnable { try { r.run() } finally { busy.decrementAndGet() } }
    }

    /**
     * Removes the counting handler so it does not carry over into other tests.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * Returns once the counter reads zero; a reply that schedules a further task raises the count
     * before its own decrement, so chained calls are waited out too.
     */
    fun settle() = waitFor("network") { busy.get() == 0 }

    /** Texts of the TextViews under [v] (laid out first, as the screen would), in layout order. */
    fun texts(v: View): List<String> {
        // Fixed 1080 by 4000 exact size, so RecyclerViews create and bind their rows before the
        // texts are read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
        return all(v)
    }

    /**
     * Depth first, so texts come in child order; a ViewGroup adds only its children's texts, and a
     * TextView with null text is dropped.
     */
    private fun all(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** The row of list [v] that shows [text]. */
    fun row(v: ViewGroup, text: String): View = texts(v).let { (0 until v.childCount).map { v.getChildAt(it) }.first { text in all(it) } }

    /**
     * Starts [cls]; the server answers only once the screen is up and laid out, as on a device, where the first layout
     * runs before any reply (Robolectric's setup would otherwise run replies that are already in before it).
     */
    fun <T : Activity> open(cls: Class<T>, i: Intent? = null): T = synchronized(server.state) { start(cls, i).get() }

    /** Checks that [from] started [cls] and opens it with that intent. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // The next intent the activity started; the test fails if none was started or it names
        // another class.
        val i = next(from)!!
        assertEquals(cls.name, i.component!!.className)
        return open(cls, i)
    }

    /**
     * Opens the main screen and waits for its first round of network calls to finish.
     */
    fun main(): MainActivity = open(MainActivity::class.java).also { settle() }

    /**
     * Root view of the first fragment of type F; throws if there is none or its view is not
     * created.
     */
    inline fun <reified F : Fragment> fragment(a: AppCompatActivity): View = a.supportFragmentManager.fragments.first { it is F }.view!!

    /**
     * Fetches the page behind a URL, used to check what a WebView was pointed at.
     */
    fun page(url: String) = URL(url).readText()
}

/** Jobs 19–22: daily check-in, points history, tasks, coupons. */
class PointsJobsTest : Jobs9Test() {
    @Test
    fun job19_dailyCheckIn() {
        val u = loginAs()
        val m = main()
        val layout = m.findViewById<View>(R.id.sign_in_layout)
        assertEquals("签到", m.findViewById<TextView>(R.id.sign_in_txt).text)
        assertEquals(R.mipmap.not_sign_icon, shown(m.findViewById(R.id.sign_in_img)))
        // Label and icon switch right after the click, before the server answers; the points
        // record and balance are checked only after settle.
        click(layout)
        assertEquals("已签到", m.findViewById<TextView>(R.id.sign_in_txt).text)
        assertEquals(R.mipmap.sign_icon, shown(m.findViewById(R.id.sign_in_img)))
        settle()
        assertEquals(listOf("每日签到"), server.state.points.map { it.type_text })
        // After one check-in the server holds a single record and u.point reads 5.
        assertEquals(5, u.point)

        // A fresh main screen must read the check-in back from the server: it shows the done label
        // and the layout no longer takes clicks.
        val again = main()
        assertEquals("已签到", again.findViewById<TextView>(R.id.sign_in_txt).text)
        assertFalse(again.findViewById<View>(R.id.sign_in_layout).isClickable)
    }

    @Test
    fun job20_pointsHistory() {
        val u = loginAs()
        // One record seeded before the screen opens; the list must show its type text and the
        // amount 1 as "+1".
        server.state.points += Point(u.id, u.code, "2", "1", 1, "阅读资讯")
        val m = main()
        click(fragment<MineFragment>(m).findViewById(R.id.point_list))
        val list = follow(m, PointListActivity::class.java)
        settle()
        val shown = texts(list.findViewById(R.id.mRecyclerView))
        assertTrue(shown.toString(), shown.containsAll(listOf("阅读资讯", "+1")))
    }

    @Test
    fun job21_tasksDoneAndNotDone() {
        val u = loginAs()
        // One done task is seeded, so the screen counts one and lists the other two under not
        // done.
        server.state.points += Point(u.id, u.code, "3", "2024-01-01", 5, "每日签到")
        val m = main()
        click(fragment<MineFragment>(m).findViewById(R.id.mine_task))
        val tasks = follow(m, MyTaskActivity::class.java)
        settle()
        assertEquals("您已经完成1个任务", tasks.findViewById<TextView>(R.id.already_count_txt).text.toString())
        assertEquals(listOf("每日签到"), texts(tasks.findViewById(R.id.already_task_recyclerview)))
        assertEquals(listOf("阅读一篇资讯", "分享一篇资讯"), texts(tasks.findViewById(R.id.not_already_task_recyclerview)))
    }

    @Test
    fun job22_useCoupon() {
        val u = loginAs()
        val m = main()
        click(fragment<MineFragment>(m).findViewById(R.id.mine_coupon))
        val c = follow(m, CouponActivity::class.java)
        settle()
        val list = c.findViewById<ViewGroup>(R.id.mRecyclerView)
        assertFalse(row(list, "10元水券").findViewById<View>(R.id.coupon_status).isEnabled)   // expired
        // Using the 20 coupon sets its server status to 2 and brings the balance to 114.0, after
        // which its button is disabled.
        click(row(list, "20元水券").findViewById(R.id.coupon_status))
        settle()
        assertEquals("水券使用成功，余额+20.00", toast())
        assertFalse(row(list, "20元水券").findViewById<View>(R.id.coupon_status).isEnabled)
        assertEquals(2, server.state.coupons.first { it.title == "20元水券" }.status)
        assertEquals(114.0, u.balance, 0.001)

        // A recharge-type coupon is not used on the spot; its button opens the charge screen
        // instead.
        click(row(list, "充值送50元水券").findViewById(R.id.coupon_status))
        assertEquals(ChargeActivity::class.java.name, next(c)!!.component!!.className)
    }
}
