/*
 * Tests the home dashboard, the charge screen and the balance screens by starting activities,
 * waiting for their network answers and reading views and the server state. A static paid field on
 * PayTask, reached by reflection, decides whether the Alipay step succeeds, and every test puts it
 * back to false afterwards. home and charge wait until their first data has been drawn, so later
 * checks do not race the replies. The balance test also hands a result back to a screen by hand,
 * to show it refetches after a confirmed recharge.
 */
package com.renbetia.dongshenghuo.dongdong

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.renbetia.dongshenghuo.dongdong.view.activity.*
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.HomeFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 16–18: the home dashboard, recharging, the balance and its history. */
class RechargeJobsTest : DeviceJobBase() {
    /**
     * Made accessible once here; tests set it to true before a submit that should succeed.
     */
    private val paid = PayTask::class.java.getDeclaredField("paid").apply { isAccessible = true }

    /**
     * Puts the static flag back so a success in one test cannot leak into the next.
     */
    @After
    fun unpay() = paid.set(null, false)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Lays out the decor view first, then waits until the status text is filled and the banner
     * dots exist, the two signs that dashboard data arrived.
     */
    private fun home(): MainActivity = start(MainActivity::class.java).get().also {
        laidOut(it.window.decorView)
        waitFor("dashboard") { text(it, R.id.home_status).isNotEmpty() && it.findViewById<ViewGroup>(R.id.little_point_layout).childCount > 0 }
    }

    @Test
    fun job16_homeDashboard() {
        loginAs()
        val main = home()
        assertEquals("运行中", text(main, R.id.home_status))
        assertEquals(R.drawable.home_run, shown(main.findViewById(R.id.home_status_src)))
        assertEquals("剩余天数\n300天", text(main, R.id.home_left_day))
        assertEquals("咚咚收益\n305.0元", text(main, R.id.home_income))
        assertEquals("咚咚共为您提供纯净水412L，过滤杂质102g", text(main, R.id.analysis_info_tv))
        assertEquals("260 mg/L", text(main, R.id.home_TDS_before)); assertEquals("12 mg/L", text(main, R.id.home_TDS_after))
        assertEquals("20天", text(main, R.id.running_day))
        assertEquals(5, main.findViewById<ViewGroup>(R.id.little_point_layout).childCount)   // 3 banner dots and 2 gaps
        // Each chart WebView must point at the server's charts page with its own type letter and
        // the stored token, and that page must answer 200.
        for ((id, t) in listOf(R.id.home_week_chart to "w", R.id.home_run_chart to "f")) {
            val url = shadowOf(main.findViewById<WebView>(id)).lastLoadedUrl
            assertEquals(server.state.base + "charts?t=$t&token=" + prefs.getString("user_access_token"), url)
            assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        }
        click(main.findViewById(R.id.home_to_charge))
        opened(main, ChargeActivity::class.java)
    }

    @Test
    fun job16_bannerLoopEndsWithTheScreen() {
        loginAs()
        val ctl = start(MainActivity::class.java)
        val home = ctl.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // The banner loop's thread exists once the home fragment runs; after destroy it must end
        // within one second of join.
        waitFor("banner loop") { home.thread != null }
        ctl.pause().stop().destroy()
        home.thread!!.join(1000)
        assertFalse(home.thread!!.isAlive)
    }

    private fun charge(): ChargeActivity = start(ChargeActivity::class.java).get().also { c ->
        waitFor("promotion") { c.findViewById<View>(R.id.double_11_charge_cash_package).visibility == View.VISIBLE }
    }

    @Test
    fun job17_rechargeByAlipay() {
        val u = loginAs()
        val c = charge()
        click(c.findViewById(R.id.charge_select_time))
        val amount = c.findViewById<EditText>(R.id.charge_cash_input)
        "12.345".forEach { amount.append("$it") }
        assertEquals("12.34", amount.text.toString())   // at most two decimals
        click(c.findViewById(R.id.charge_ali))
        click(c.findViewById(R.id.charge_submit))
        // With paid false the payment fails, a failure toast shows and the screen stays open.
        waitForToast("支付失败")
        assertFalse(c.isFinishing)
        paid.set(null, true)
        // The second order uses the promotion package; on success the screen finishes with
        // RESULT_OK.
        click(c.findViewById(R.id.double_11_charge_cash_package))
        click(c.findViewById(R.id.charge_submit))
        waitForToast("支付成功")
        assertTrue(c.isFinishing); assertEquals(Activity.RESULT_OK, shadowOf(c).resultCode)
        // Both attempts reach the server whether paid or not: 12.34 typed and 999.0 from the
        // package, each with model 1 and payType 2.
        assertEquals(listOf(12.34 to 1, 999.0 to 1), server.state.recharges.map { "%.2f".format(it.money).toDouble() to it.model })
        assertTrue(server.state.recharges.all { it.userId == u.id && it.payType == "2" })
    }

    @Test
    fun job17_checks_modeAmountCouponWechat() {
        loginAs("13900139000")   // has not claimed the 全免券
        val c = charge()
        val submit = c.findViewById<View>(R.id.charge_submit)
        // Each click shows the first unmet check in order: usage mode, then amount, then the
        // claimed coupon, then WeChat being installed.
        click(submit); assertEquals(" 请选择使用方式~", toast())
        click(c.findViewById(R.id.charge_select_current))
        click(submit); assertEquals("请输入充值金额或者选择充值包～", toast())
        click(c.findViewById(R.id.double_11_charge_cash_package))
        click(submit); assertEquals("您还没有领取优惠券\n请移步到首页上方领取", toast())
        click(c.findViewById(R.id.charge_cash_package))
        click(submit); assertEquals("请先安装微信～", toast())   // WeChat, the default, is not on this device
        // None of the refused submits reaches the server.
        assertTrue(server.state.recharges.isEmpty())
    }

    @Test
    fun job18_balanceAndSpendingHistory() {
        val u = loginAs()
        val main = home()
        click(main.findViewById(R.id.mine_detail))
        // opened returns the intent main started; it is passed on so the balance screen gets the
        // same extras.
        val balance = start(MyBalanceActivity::class.java, opened(main, MyBalanceActivity::class.java)).get()
        assertEquals("94.0元", text(balance, R.id.my_balance_txt))
        click(balance.findViewById(R.id.look_consume_history))
        val book = start(AccountActivity::class.java, opened(balance, AccountActivity::class.java)).get()
        val rv = book.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits for all seven trades; row 0 must be a 1.0 charge and row 6 a 100.0 recharge.
        waitFor("trades") { rv.adapter!!.itemCount == 7 }
        for ((i, t) in listOf(0 to listOf("用水扣费", "-1.0"), 6 to listOf("微信充值", "+100.0")))
            assertEquals(t, listOf(R.id.account_title, R.id.account_value).map { row(rv, i).findViewById<TextView>(it).text.toString() })
        // back from a recharge the payment service has confirmed, the balance is fetched again
        click(balance.findViewById(R.id.recharge))
        val req = opened(balance, ChargeActivity::class.java)
        // The server balance rises before the result is delivered, so only a fresh fetch can show
        // 194.0.
        u.balance += 100
        shadowOf(balance).receiveResult(req, Activity.RESULT_OK, null)
        waitFor("new balance") { text(balance, R.id.my_balance_txt) == "194.0元" }
    }
}
