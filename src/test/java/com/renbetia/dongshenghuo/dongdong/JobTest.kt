package com.renbetia.dongshenghuo.dongdong

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import backend.BackendServer
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.download.DownloadService
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Base of the job tests: a fresh backend stand-in on the app's port, and helpers to let the app's network calls finish. */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start()
        // What the system does on MainActivity's bindService: connects it to DownloadService's own binder.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            Robolectric.buildService(DownloadService::class.java).create().get().onBind(null))
    }

    @After
    fun stopServer() {
        server.stop()
        // App.instance may be set once per process; Robolectric creates a new App for each test in the same process.
        val delegate = App::class.java.getDeclaredField("instance\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("value").apply { isAccessible = true }.set(delegate, null)
    }

    val prefs: QuickSimpleIO get() = QuickSimpleIO.getInstance()

    /** Runs the main looper until [done] holds, while the calls on the io threads go on. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(15)
        }
    }

    /** Stores a login for a user the server holds (seeded: 13800138000, or 13900139000 with user_type 1), as App.login would after signIn. */
    fun loginAs(phone: String = "13800138000"): backend.User {
        val user = server.state.user(phone)!!
        prefs.setBoolean("first_open", true)
        prefs.setBoolean("is_login", true)
        prefs.setString("user_access_token", server.state.issueToken(user))
        prefs.setString("user_phone", user.phone)
        prefs.setString("user_device_code", user.id.toString())
        prefs.setString("region_id", "0")
        return user
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitForToast(text: String) = waitFor("toast \"$text\" (last: ${toast()})") { toast() == text }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup()

    /** The next activity [a] started, or null. */
    fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** The image resource [v] shows; the image has a size of its own, so it shows in any view. */
    fun shown(v: View): Int = (v as ImageView).drawable.also { org.junit.Assert.assertTrue(it.intrinsicWidth > 0) }.let { shadowOf(it).createdFromResId }

    fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
