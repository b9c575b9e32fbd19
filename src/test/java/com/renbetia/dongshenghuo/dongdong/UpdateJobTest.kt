/*
 * Robolectric tests drive the app's update flow, both on MainActivity's launch check and from
 * ProfileActivity's version row, against the test server from Jobs9Test. Before each test, the
 * setup grants storage, routes bindService to a real DownloadService binder and logs in. Each test
 * picks what is on offer through server.state.appVersion. The shared update helper takes the
 * dialog, download and overlay steps, and the tests then read the intents the activity started.
 */
package com.renbetia.dongshenghuo.dongdong

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.tools.download.DownloadService
import com.renbetia.dongshenghuo.dongdong.view.activity.MainActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.URL

/** App-level job: updating the app from MainActivity and from Profile's 版本 row. */
class UpdateJobTest : Jobs9Test() {
    /**
     * This is a getter, so each use reads the application of the running test instead of one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun grantStorageAndBindDownloads() {
        // As on a device, the public Download folder lies inside external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // What the system does on bindService: connects the caller to the service's own binder.
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        // Without this mapping, the activities' bindService calls would reach no DownloadService,
        // and no download would run.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), service.onBind(null))
        loginAs()
    }

    /**
     * The file the download is expected under: apk("1.1") gives Download/app_release_1.1.apk,
     * whatever name the server serves it by.
     */
    private fun apk(v: String) = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app_release_$v.apk")

    /** Waits for "发现新版本", presses "立即更新" and waits until the download's overlay is gone again. */
    private fun update(a: Activity) {
        waitFor("发现新版本") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("发现新版本", shadowOf(dialog).title)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        // The download is finished only when the percentage text reads exactly "100%". The checks
        // below then require the overlay to be hidden and the count to read "100/100".
        waitFor("download") { a.findViewById<TextView>(R.id.precent_view).text.toString() == "100%" }
        assertEquals(View.GONE, a.findViewById<View>(R.id.download_layout).visibility)
        assertEquals("100/100", a.findViewById<TextView>(R.id.already_view).text.toString())
    }

    @Test
    fun mainUpdateDownloadsButRefusesAnApkNotSignedLikeTheApp() {
        server.state.appVersion = "0.9"   // older than the installed 1.0.0: nothing is offered
        start(MainActivity::class.java).get().also { settle() }
        // Version 0.9 is older than the installed version, so no dialog of any kind may have
        // appeared.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        server.state.appVersion = "1.1"
        val main = start(MainActivity::class.java).get()
        update(main)
        // The saved file must match, byte for byte, what the server hands out at its download URL.
        assertTrue(apk("1.1").readBytes().contentEquals(URL(server.state.base + "download/dongdong_1.1.apk").readBytes()))
        // The served file is no APK signed with the app's key, so the signature check stops the install.
        var i: Intent? = next(main)
        // Each intent the activity started is drained. Neither an install view nor the
        // unknown-sources screen may be among them.
        while (i != null) {
            assertTrue(i.action != Intent.ACTION_VIEW && i.action != Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            i = next(main)
        }
    }

    @Test
    fun profileUpdateAsksForUnknownSourcesThenHandsTheApkToTheInstaller() {
        server.state.appVersion = "1.0.1"
        val profile = start(ProfileActivity::class.java).get()
        click(profile.findViewById(R.id.profile_version))
        update(profile)
        assertTrue(apk("1.0.1").isFile)
        // Before installing, the app first asks for the right to install from unknown sources, and
        // it waits for the result under request code 10086.
        val settings = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        assertEquals(10086, settings.requestCode)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)   // the user allows it in settings
        // Sending RESULT_OK back, once installs are allowed, is what makes the activity go on to
        // the installer.
        shadowOf(profile).receiveResult(settings.intent, Activity.RESULT_OK, null)
        val install = next(profile)!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.renbetia.dongshenghuo.dongdong.fileprovider", install.data!!.authority)
        // The APK is handed over through the app's FileProvider, pointing at the file that
        // apk("1.0.1") names.
        assertTrue(install.data!!.path!!.endsWith("/Download/app_release_1.0.1.apk"))
    }

    @Test
    fun downloadServiceBindingEndsWithEachStop() {
        val bound = shadowOf(app).boundServiceConnections
        for (screen in listOf(MainActivity::class.java, ProfileActivity::class.java)) {
            val before = bound.size
            val c = start(screen).also { settle() }
            // Two stop and restart cycles must still leave exactly one binding, so each stop has
            // to release what the matching start bound. For example, with before at 0, the count
            // is 1 here and 0 after destroy.
            repeat(2) { c.pause().stop().restart().resume() }   // restart() starts it again
            assertEquals(screen.simpleName, before + 1, bound.size)
            c.pause().stop().destroy()
            assertEquals(screen.simpleName, before, bound.size)
        }
    }

    @Test
    fun profileWithNothingNewerSaysLatest() {
        val profile = start(ProfileActivity::class.java).get()
        click(profile.findViewById(R.id.profile_version))
        // With appVersion left as the server has it, the version row only shows this toast and
        // opens no dialog.
        waitForToast("当前为最新版本~")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
