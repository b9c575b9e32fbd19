/*
 * Drives the water-purifier journeys: binding a device by scanning its code, refusing bad codes,
 * skipping binding, opening the reservation form, listing devices, powering them off and on,
 * rinsing, and the unbind prompt that dials a phone number. DeviceJobBase adds layout and dialog
 * helpers on top of JobTest. Tests start activities with start, follow the intents they fire with
 * opened and next, and use waitFor to turn the main looper while the app's network calls reach the
 * BackendServer. Results are checked on screen, in toasts and in server.state.
 */
package com.renbetia.dongshenghuo.dongdong

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Addr
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.renbetia.dongshenghuo.dongdong.view.activity.*
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.DDWaterPurifierFragment
import com.uuzuche.lib_zxing.activity.CaptureFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicInteger

/** Helpers of the issue-8 job tests (devices, dashboard, recharge). */
abstract class DeviceJobBase : JobTest() {
    /**
     * Grants the permissions on the application's shadow, so the app's later permission checks
     * pass.
     */
    fun grant(vararg p: String) = shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(*p)

    /** Lays [v] out on a phone-sized screen, so lists and pagers make their rows. */
    fun <T : View> laidOut(v: T): T = v.apply {
        // EXACTLY specs fix the size whatever the content is. The tall 8000px height lets a
        // RecyclerView bind many rows in one layout pass.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /**
     * A RecyclerView only creates holders during layout, so it is laid out first. The !! fails the
     * test if position i was not bound. Devices are read from position 1 because another row takes
     * position 0.
     */
    fun row(rv: RecyclerView, i: Int): View = laidOut(rv).findViewHolderForAdapterPosition(i)!!.itemView

    /** The open AlertDialog's title, after pressing its 确定 button. */
    fun confirmDialog(): String {
        val d = ShadowDialog.getLatestDialog()
        // The title is read before the click, because pressing the button may dismiss the dialog.
        val title = d.findViewById<TextView>(android.support.v4.R.id.title).text.toString()
        d.findViewById<View>(R.id.sure_layout).performClick()
        return title
    }

    /** The intent [from] started, checked to open [cls]. */
    fun <T : Activity> opened(from: Activity, cls: Class<T>): Intent = next(from)!!.also { assertEquals(cls.name, it.component!!.className) }
}

/** Jobs 10–15: binding, listing and running the water purifiers. */
class DeviceJobsTest : DeviceJobBase() {
    /**
     * Reflective handle to a static field of LocationClient. Setting it hands BindSuccessActivity
     * a fixed location; noFix clears it after each test so the fix does not carry over.
     */
    private val deviceFix = LocationClient::class.java.getDeclaredField("deviceFix").apply { isAccessible = true }

    @After
    fun noFix() = deviceFix.set(null, null)

    /**
     * Waits until the device list has a row beyond position 0, or shows header_help, which is
     * visible for a user with no device.
     */
    private fun machines() = start(MachineActivity::class.java).get().also { m ->
        waitFor("device list") { m.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount > 1 ||
                m.findViewById<View>(R.id.header_help).visibility == View.VISIBLE }
    }

    /**
     * Skips the camera. The CaptureFragment's callback receives a 1×1 bitmap and the decoded text,
     * as a successful scan would deliver them.
     */
    private fun scan(text: String): ScanActivity = start(ScanActivity::class.java).get().also {
        val capture = it.supportFragmentManager.findFragmentById(R.id.scan_container) as CaptureFragment
        capture.analyzeCallback.onAnalyzeSuccess(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), text)
    }

    /** Taps [id] before the camera is allowed, then allows it: the scanner opens once. */
    private fun scanAfterAllowing(a: Activity, id: Int) {
        // CAMERA is denied first, so the tap must request it and must not open the scanner yet.
        shadowOf(RuntimeEnvironment.getApplication() as Application).denyPermissions(Manifest.permission.CAMERA)
        click(a.findViewById(id))
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
        shadowOf(a).clearNextStartedActivities()   // the system's permission dialog
        grant(Manifest.permission.CAMERA)
        // Robolectric shows no system dialog, so the grant is passed straight to the activity's
        // result handler.
        a.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Exactly one ScanActivity start follows, and the calling screen finishes.
        opened(a, ScanActivity::class.java); assertTrue(a.isFinishing)
        assertNull(next(a))
    }

    @Test
    fun job10_bindPurifierByScanning() {
        val u = loginAs("13900139000")   // no device yet
        // Gives the new user one address; the address list later shows it as its only row.
        server.state.addresses += Addr(server.state.nextId(), u.id, u.code, "李四", u.phone, "建国路1号", "110000", "110100", "110105",
            "北京市", "北京市", "朝阳区", "1")
        // the three ways to the scanner
        val bind = start(BindActivity::class.java).get()
        // right after the first sign-in, this route fetches the areas that its address picker needs
        waitFor("regions") { listOf("provinceMap", "cityMap", "areaMap").all { prefs.getString(it) != null } }
        // The same permission flow is checked from the bind screen, from the empty device list's
        // help header, and from the main screen's scan button.
        scanAfterAllowing(bind, R.id.bind_scanner)
        scanAfterAllowing(machines(), R.id.header_help)
        val main = start(MainActivity::class.java).get()
        // For this user without a device, tab 2 shows the title bar's scan button.
        main.findViewById<android.support.design.widget.BottomNavigationView>(R.id.main_nav).selectedItemId = R.id.item_tab_2
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.title_right_ib).visibility)
        click(main.findViewById(R.id.title_right_ib))
        opened(main, ScanActivity::class.java)

        // A code that is free on the server passes the check, and the scanner then starts
        // BindSuccessActivity.
        val scanner = scan("DD100002")
        waitForToast("设备校验成功")
        val toBind = opened(scanner, BindSuccessActivity::class.java)
        // The location is fixed before BindSuccessActivity starts, so its coordinates reach the
        // server with the bind.
        deviceFix.set(null, BDLocation().apply { locType = BDLocation.TypeGpsLocation; latitude = 39.9; longitude = 116.4 })
        val success = start(BindSuccessActivity::class.java, toBind).get()
        assertEquals("DD100002", success.findViewById<TextView>(R.id.bind_success_no).text.toString())
        // Finishing is refused first for a missing address and then for a missing employee number.
        // Each refusal shows a toast and binds nothing.
        click(success.findViewById(R.id.bind_success_finish))
        assertEquals("请选择地址～", toast())
        click(success.findViewById(R.id.bind_success_address))
        val pick = opened(success, AddressListActivity::class.java)
        val list = start(AddressListActivity::class.java, pick).get()
        waitFor("addresses") { list.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 1 }
        click(row(list.findViewById(R.id.mRecyclerView), 0))
        assertTrue(list.isFinishing)
        // Returns the chosen address to the bind screen the way the system delivers a result.
        shadowOf(success).receiveResult(pick, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("北京市北京市朝阳区建国路1号", success.findViewById<TextView>(R.id.bind_success_address).text.toString())
        click(success.findViewById(R.id.bind_success_finish))
        assertEquals("请输入员工编号～", toast())
        success.findViewById<EditText>(R.id.employee_id).setText("W007")
        click(success.findViewById(R.id.bind_success_finish))
        waitForToast("绑定成功")
        assertTrue(success.isFinishing)
        val d = server.state.devices.first { it.code == "DD100002" }
        assertEquals(u.id, d.userId); assertEquals("W007", d.workerCode); assertEquals("北京市北京市朝阳区建国路1号", d.address)
        // The server stores the coordinates as strings, longitude then latitude.
        assertEquals("116.4" to "39.9", d.long to d.lat)
        // Reopening the list shows the new device at position 1.
        assertEquals("设备编号：DD100002", row(machines().findViewById(R.id.mRecyclerView), 1).findViewById<TextView>(R.id.machine_no).text)
    }

    @Test
    fun job10_checks_unknownOrBoundCodeRefused() {
        loginAs()
        // One code the server does not know, and one already bound. Each shows its toast, and the
        // scanner starts nothing.
        for ((code, msg) in listOf("XYZ" to "无效的设备码，请重新扫描", "DD100001" to "该设备已被绑定")) {
            val scanner = scan(code)
            waitForToast(msg)
            assertNull(next(scanner))
        }
    }

    @Test
    fun job11_skipBinding() {
        // skipBind is cleared so that the check below proves the tap sets it to "1".
        val u = loginAs(); u.skipBind = null
        val bind = start(BindActivity::class.java).get()
        click(bind.findViewById(R.id.bind_skip))
        // waitFor keeps the looper turning until the network work behind the tap has finished the
        // bind screen.
        waitFor("main") { bind.isFinishing }
        opened(bind, MainActivity::class.java)
        assertEquals("1", u.skipBind)
    }

    @Test
    fun job12_reservationFormOpens() {
        loginAs()
        val bind = start(BindActivity::class.java).get()
        click(bind.findViewById(R.id.bind_reservation))
        val form = start(ReservationActivity::class.java, opened(bind, ReservationActivity::class.java)).get()
        assertEquals("预约装机", form.findViewById<TextView>(R.id.header_title).text)
        for (id in listOf(R.id.reservation_name, R.id.reservation_phone, R.id.reservation_address, R.id.reservation_comment, R.id.reservation_submit))
            assertEquals(View.VISIBLE, form.findViewById<View>(id).visibility)
    }

    private fun purifierTab(main: FragmentActivity): RecyclerView {
        val f = main.supportFragmentManager.fragments.first { it is DDWaterPurifierFragment }
        // Two items are the leading row plus the one device the default user owns.
        return f.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).also { rv -> waitFor("device tab") { rv.adapter!!.itemCount == 2 } }
    }

    @Test
    fun job13_listMyDevices() {
        loginAs()
        val main = start(MainActivity::class.java).get()
        // Lays out the whole window, so the tab's RecyclerView gets a size and can bind rows.
        laidOut(main.window.decorView)
        val tab = purifierTab(main)
        main.findViewById<android.support.design.widget.BottomNavigationView>(R.id.main_nav).selectedItemId = R.id.item_tab_2
        assertEquals("咚咚水机", main.findViewById<TextView>(R.id.title_tv).text)
        // With a device bound, this tab keeps the scan button hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.title_right_ib).visibility)
        assertEquals("设备编号：DD100001", row(tab, 1).findViewById<TextView>(R.id.machine_no).text)
        val machine = machines()
        assertEquals(View.GONE, machine.findViewById<View>(R.id.header_help).visibility)
        val r = row(machine.findViewById(R.id.mRecyclerView), 1)
        assertEquals("设备编号：DD100001", r.findViewById<TextView>(R.id.machine_no).text)
        // Only the label and the year's leading digits are checked, so the date itself may vary.
        assertTrue(r.findViewById<TextView>(R.id.machine_date).text.startsWith("绑定日期：20"))
    }

    @Test
    fun job13_listArrivingAfterTheMainScreenClosed() {
        loginAs()
        val busy = AtomicInteger(); var crash: Throwable? = null
        // Counts RxJava tasks that are scheduled but not yet finished by wrapping every scheduled
        // Runnable, so the wait below ends only when all of them have run.
        RxJavaPlugins.setScheduleHandler { r -> busy.incrementAndGet(); Runnable { try { r.run() } finally { busy.decrementAndGet() } } }
        RxJavaPlugins.setErrorHandler { crash = it }   // an exception in a reply handler, which would end the app
        try {
            // MainActivity is created and destroyed while server.state's lock is held. Any reply
            // is therefore handled after the destroy, and none may throw.
            synchronized(server.state) { start(MainActivity::class.java).pause().stop().destroy() }
            waitFor("network") { busy.get() == 0 }
        } finally { RxJavaPlugins.reset() }
        assertNull(crash)
    }

    @Test
    fun job14_powerOnOffRinse() {
        loginAs()
        val r = row(machines().findViewById(R.id.mRecyclerView), 1)
        val d = server.state.devices.first { it.code == "DD100001" }
        // Each action asks for confirmation, shows its toast and leaves the device's status at
        // "0", "1" and "2" in turn.
        for ((button, title, msg, status) in listOf(Quad(R.id.machine_off, "确定关机吗？", "关机成功", "0"),
                Quad(R.id.machine_on, "确定开机吗？", "开机成功", "1"), Quad(R.id.machine_rinse, "确定冲洗吗？", "设备开始冲洗", "2"))) {
            click(r.findViewById(button))
            assertEquals(title, confirmDialog())
            waitForToast(msg)
            assertEquals(status, d.status)
        }
    }

    /**
     * Four-value tuple for the loop above, since Kotlin stops at Triple.
     */
    private data class Quad(val a: Int, val b: String, val c: String, val d: String)

    @Test
    fun job15_unbindDialsHotline() {
        loginAs()
        /**
         * With CALL_PHONE granted, the dial intent starts without a permission request in between.
         */
        grant(Manifest.permission.CALL_PHONE)
        val machine = machines()
        val main = start(MainActivity::class.java).get()
        laidOut(main.window.decorView)
        /**
         * The same long press is tried on the device-list screen and on the main screen's purifier
         * tab.
         */
        for ((a, rv) in listOf(machine to machine.findViewById(R.id.mRecyclerView), main to purifierTab(main))) {
            row(rv, 1).performLongClick()
            assertEquals("您确定要解除绑定咚咚？", confirmDialog())
            val dial = next(a)!!
            assertEquals(Intent.ACTION_DIAL, dial.action); assertEquals("tel:4000000000", dial.data.toString())
        }
        /**
         * Unbinding only dials; the device stays bound on the server.
         */
        assertNotNull(server.state.devices.first { it.code == "DD100001" }.userId)
    }
}
