/*
 * Robolectric tests drive the account screens as a user would, typing into fields and tapping
 * buttons, then check the screen that opens, the toast, the stored prefs and the records in
 * server.state. Screens a tap would open are not launched by Robolectric, so each test checks the
 * requested intent and then starts that activity itself. The private helpers wrap this: opened
 * reads the next requested screen, smsCode waits for an issued code, signIn runs a whole sign-in,
 * and checks runs rows of bad input that must each be refused with a toast and open nothing.
 */
package com.renbetia.dongshenghuo.dongdong

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.view.activity.*
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.MineFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** Account jobs (JOBS.md 1–9) through their screens against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest : JobTest() {
    /**
     * Short view helpers keep the tests readable; each looks the view up by id in the given
     * activity.
     */
    private fun Activity.edit(id: Int): EditText = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) = click(findViewById(id))

    /** Waits for [a] to start an activity and returns its class name. */
    private fun opened(a: Activity): String {
        // Peeking leaves the started intent in place, so next(a) still finds it on the following
        // line.
        waitFor("next activity") { shadowOf(a).peekNextStartedActivity() != null }
        return next(a)!!.component!!.className
    }

    /** The SMS code the server issued (what the user reads), once the app has stored the reply. */
    private fun smsCode(phone: String, type: Int): String {
        // Codes are keyed "phone/type", and the tests use type 1 for sign-up, 2 for password reset
        // and change, 3 for phone change. The wait ends once the app's stored reply matches the
        // code the server holds.
        waitFor("verify code") { server.state.verifyCodes["$phone/$type"]?.first == prefs.getInt("verifyCode") }
        // The code is typed as text, so the stored int is turned into its digits.
        return prefs.getInt("verifyCode").toString()
    }

    /** Signs in on a fresh sign-in screen ([phone] null keeps the prefilled one); returns the screen it opened. */
    private fun signIn(phone: String?, pwd: String): String {
        // A fresh screen each call, so earlier input or intents from other screens do not leak in.
        val a = start(NewSignInActivity::class.java).get()
        phone?.let { a.edit(R.id.sign_in_phone).setText(it) }
        a.edit(R.id.sign_in_pwd).setText(pwd)
        a.tap(R.id.sign_in_submit)
        return opened(a)
    }

    /** Each row fills [fields] (in order), taps [submit] and expects its toast. */
    private fun checks(a: Activity, submit: Int, fields: List<Int>, vararg rows: Pair<List<String>, String>) {
        for ((values, msg) in rows) {
            // zip pairs fields and values in order; a field without a value keeps its previous
            // text.
            fields.zip(values).forEach { (id, v) -> a.edit(id).setText(v) }
            a.tap(submit)
            // The row's values head the failure message, so a failing row is easy to spot.
            assertEquals(values.toString(), msg, toast())
        }
        // Gives any request a refused row might have started time to finish before checking that
        // none led to a new screen.
        Thread.sleep(300); waitFor { true }
        // No row may open a screen: every row must be refused on the device.
        assertNull(shadowOf(a).peekNextStartedActivity())
    }

    @Test
    fun job01_signInWithPhoneAndPassword() {
        val a = start(NewSignInActivity::class.java).get()
        a.edit(R.id.sign_in_phone).setText("13800138000")
        a.edit(R.id.sign_in_pwd).setText("wrong123")
        a.tap(R.id.sign_in_submit)
        // A wrong password must keep the user here with the error toast, before the right password
        // is tried.
        waitForToast("账号或密码错误")
        a.edit(R.id.sign_in_pwd).setText("abc12345")
        a.tap(R.id.sign_in_submit)
        assertEquals(MainActivity::class.java.name, opened(a))
        assertTrue(a.isFinishing)
        assertEquals("登录成功", toast())
        // The typed password is kept in prefs; the password-change test below relies on this
        // stored value.
        assertEquals("abc12345", prefs.getString("password"))
        assertTrue(prefs.getBoolean("is_login"))
        // The token saved in prefs must be one the server issued, and for user 10001.
        assertEquals(10001, server.state.tokens[prefs.getString("user_access_token")]!!.userId)
        // an account that has neither bound nor skipped a device goes through binding
        server.state.user("13900139000")!!.skipBind = null
        assertEquals(BindActivity::class.java.name, signIn("13900139000", "abc12345"))
    }

    @Test
    fun job01_signInChecksToastAndSendNothing() {
        val a = start(NewSignInActivity::class.java).get()
        // Rows, in order: both empty, a ten-digit phone, no password, a five-character password.
        checks(a, R.id.sign_in_submit, listOf(R.id.sign_in_phone, R.id.sign_in_pwd),
            listOf("", "") to "请输入账号～", listOf("1380013800", "abc12345") to "请输入正确的手机号～",
            listOf("13800138000", "") to "请输入密码～", listOf("13800138000", "abc12") to "请输入正确的密码哦～")
        // No token issued proves the refused rows never reached the server.
        assertTrue(server.state.tokens.isEmpty())
    }

    @Test
    fun job02_registerWithSmsCodeAndInviteCode() {
        val signIn = start(NewSignInActivity::class.java).get()
        signIn.tap(R.id.sign_in_sign_up)
        // Only the requested intent is checked; the sign-up screen is then started directly.
        assertEquals(SignUpActivity::class.java.name, opened(signIn))
        val a = start(SignUpActivity::class.java).get()
        a.edit(R.id.sign_up_nickname).setText("13700137000")
        a.tap(R.id.sign_up_get_verify)
        // Type 1 is the sign-up code.
        a.edit(R.id.sign_up_verify).setText(smsCode("13700137000", 1))
        // The send button stays disabled once a code has been requested.
        assertFalse(a.findViewById<Button>(R.id.sign_up_get_verify).isEnabled)
        a.edit(R.id.sign_up_pwd).setText("newpass1")
        a.edit(R.id.sign_up_share).setText("DD8001")
        a.tap(R.id.sign_up_submit)
        assertEquals(MainActivity::class.java.name, opened(a))
        assertEquals("注册成功", toast())
        val u = server.state.user("13700137000")!!
        // The invite code typed at sign-up is saved on the new user.
        assertEquals("DD8001", u.invites)
        // The app keeps the new user's id, as text, under user_device_code.
        assertEquals(u.id.toString(), prefs.getString("user_device_code"))
        assertEquals(u.id, server.state.tokens[prefs.getString("user_access_token")]!!.userId)
    }

    @Test
    fun job02_signUpChecksToastAndSendNothing() {
        val a = start(SignUpActivity::class.java).get()
        // The send-code button checks only the phone; note the expected texts differ from the
        // submit toasts by one character and are matched exactly.
        checks(a, R.id.sign_up_get_verify, listOf(R.id.sign_up_nickname),
            listOf("") to "请输入手机号～", listOf("2370013700") to "手机号输入错误，请重新输～")
        checks(a, R.id.sign_up_submit, listOf(R.id.sign_up_nickname, R.id.sign_up_pwd, R.id.sign_up_verify),
            listOf("", "", "") to "请输入手机号～", listOf("2370013700", "", "") to "手机号输入错误，请重新输入～",
            listOf("13700137000", "", "") to "请输入密码～", listOf("13700137000", "12 34", "") to "请输入正确的密码～",
            listOf("13700137000", "newpass1", "") to "请输入验证码～", listOf("13700137000", "newpass1", "123456") to "请输入正确的验证码～")
        // Neither button's refused rows may issue a code.
        assertTrue(server.state.verifyCodes.isEmpty())
        // Only the two seeded users exist, so no account was created.
        assertEquals(2, server.state.users.size)
    }

    @Test
    fun job03_resetForgottenPasswordThenSignIn() {
        val signIn = start(NewSignInActivity::class.java).get()
        signIn.tap(R.id.sign_in_forgot)
        assertEquals(ForgetPwdActivity::class.java.name, opened(signIn))
        val a = start(ForgetPwdActivity::class.java).get()
        a.edit(R.id.forget_origin).setText("13800138000")
        a.tap(R.id.forget_get_verify)
        // Type 2 is the reset code.
        a.edit(R.id.forget_verify).setText(smsCode("13800138000", 2))
        a.edit(R.id.forget_new).setText("newpass1")
        a.tap(R.id.forget_submit)
        waitForToast("密码重置成功")
        assertTrue(a.isFinishing)
        // The reset took effect: the new password signs in and reaches MainActivity.
        assertEquals(MainActivity::class.java.name, signIn("13800138000", "newpass1"))
    }

    @Test
    fun job03to05_codeScreensChecksToastAndSendNothing() {
        // A signed-in session is set up first for the password and phone screens, which follow in
        // the same test.
        loginAs()
        checks(start(ForgetPwdActivity::class.java).get(), R.id.forget_submit, listOf(R.id.forget_origin, R.id.forget_new, R.id.forget_verify),
            listOf("", "", "") to "请输入手机号 ～", listOf("1380013800", "", "") to "请输入正确的手机号～",
            listOf("13800138000", "", "") to "请输入密码～", listOf("13800138000", "abc", "") to "请输入正确的密码～",
            listOf("13800138000", "newpass1", "123456") to "请输入正确的验证码～")
        checks(start(RePwdActivity::class.java).get(), R.id.re_pwd_submit, listOf(R.id.re_pwd_new, R.id.re_pwd_verify),
            listOf("", "") to "请输入新密码～", listOf("abc", "") to "请输入正确的新密码～",
            listOf("newpass1", "") to "请输入验证码～", listOf("newpass1", "123456") to "请输入正确的验证码～")
        checks(start(RePhoneActivity::class.java).get(), R.id.re_phone_submit, listOf(R.id.re_phone_origin, R.id.re_phone_new, R.id.re_phone_verify),
            listOf("", "", "") to "请输入手机号 ～", listOf("13800138000", "1370013700", "") to "请输入正确的手机号～",
            listOf("13800138000", "13700137000", "123456") to "请输入正确的验证码")
        assertTrue(server.state.verifyCodes.isEmpty())
        // The stored password is still the original, so no refused row changed it.
        assertTrue(server.state.checkPassword(server.state.user("13800138000")!!, "abc12345"))
    }

    @Test
    fun job04_changePasswordFromProfile() {
        val u = loginAs()
        // The change screen reads the old password from prefs, so it is seeded here.
        prefs.setString("password", "abc12345")
        val profile = start(ProfileActivity::class.java).get()
        profile.tap(R.id.profile_re_pwd)
        assertEquals(RePwdActivity::class.java.name, opened(profile))
        for (pwd in listOf("newpass1", "newpass2")) {   // the second change sends the first new password as the old one
            val a = start(RePwdActivity::class.java).get()
            assertEquals("13800138000", a.text(R.id.re_pwd_phone))
            // Drops the code from the previous pass; otherwise smsCode would match the old code
            // still in prefs and return at once.
            server.state.verifyCodes.remove("13800138000/2")
            a.tap(R.id.re_pwd_get_verify)
            a.edit(R.id.re_pwd_verify).setText(smsCode(u.phone, 2))
            a.edit(R.id.re_pwd_new).setText(pwd)
            a.tap(R.id.re_pwd_submit)
            waitForToast("密码修改成功")
            assertTrue(a.isFinishing)
            assertTrue(server.state.checkPassword(u, pwd))
            // Clears the toast list so the next pass's waitForToast cannot match this pass's
            // toast.
            ShadowToast.reset()
        }
    }

    @Test
    fun job05_changePhoneThenSignInWithNewNumber() {
        val u = loginAs()
        val profile = start(ProfileActivity::class.java).get()
        profile.tap(R.id.profile_re_phone)
        assertEquals(RePhoneActivity::class.java.name, opened(profile))
        val a = start(RePhoneActivity::class.java).get()
        a.tap(R.id.re_phone_get_verify)
        // Type 3 is the phone-change code, sent to the current number.
        a.edit(R.id.re_phone_verify).setText(smsCode("13800138000", 3))
        a.edit(R.id.re_phone_new).setText("13700137000")
        a.tap(R.id.re_phone_submit)
        // Changing the number signs the user out, back to sign-in.
        assertEquals(NewSignInActivity::class.java.name, opened(a))
        assertTrue(a.isFinishing)
        assertEquals("手机号修改成功，请重新登录", toast())
        // The server record itself now carries the new number.
        assertEquals("13700137000", u.phone)
        assertEquals("13700137000", prefs.getString("user_phone"))
        // Passing null keeps the prefilled phone, so this also proves the sign-in screen shows the
        // new number.
        assertEquals(MainActivity::class.java.name, signIn(null, "abc12345"))
    }

    @Test
    fun job06_bindWechatFromProfileOnDeviceWithoutWechat() {
        val u = loginAs()
        val a = start(ProfileActivity::class.java).get()
        a.tap(R.id.profile_bind)
        // With no WeChat on the device the bind fails with a toast starting with this prefix.
        waitForToast("绑定失败了：")
        // A failed bind leaves the label empty and the server record unbound.
        assertEquals("", a.text(R.id.profile_bind_wechat))
        assertNull(u.bindWeixin)
    }

    @Test
    fun job07_logOutFromProfile() {
        loginAs()
        val a = start(ProfileActivity::class.java).get()
        a.tap(R.id.profile_logout)
        assertEquals(NewSignInActivity::class.java.name, opened(a))
        assertTrue(a.isFinishing)
        assertFalse(prefs.getBoolean("is_login"))
        // Logging out clears the login flag and removes the token, not just blanks it.
        assertNull(prefs.getString("user_access_token"))
    }

    /**
     * Opens MainActivity and taps the fifth tab, the mine tab.
     */
    private fun mineTab(): MainActivity = start(MainActivity::class.java).get().also { click(it.findViewById(R.id.item_tab_5)) }

    /** The avatar's colour in its middle, once Glide has shown a loaded image. */
    private fun avatarColor(a: Activity): Int {
        val icon = a.findViewById<ImageView>(R.id.mine_icon)
        // Glide may wrap the image in a cross-fade; its last layer is the loaded image, and
        // current unwraps any state drawable.
        fun shown() = icon.drawable.let { if (it is TransitionDrawable) it.getDrawable(it.numberOfLayers - 1) else it }?.current as? GlideBitmapDrawable
        waitFor("avatar") { shown() != null }
        val b = shown()!!.bitmap
        // Samples the centre pixel and drops alpha, so a red image gives 0xFF0000.
        return b.getPixel(b.width / 2, b.height / 2) and 0xFFFFFF
    }

    @Test
    fun job08_accountSummaryOnMineTab() {
        val u = loginAs()
        // Set on the server before the tab opens, so the reply carries them.
        u.point = 30; u.address = "北京市朝阳区建国路88号"
        // until the account and its avatar arrive, the placeholder shows
        val a = synchronized(server.state) { mineTab().also { assertEquals(R.drawable.user_icon_default, shown(it.findViewById(R.id.mine_icon))) } }
        waitFor("summary") { a.text(R.id.mine_code) == "咚咚编号：10001" }
        // The phone is masked: first three and last four digits kept.
        assertEquals("138****8000", a.text(R.id.mine_user))
        assertEquals("北京市朝阳区建国路88号", a.text(R.id.mine_address))
        assertEquals("积分：30", a.text(R.id.integral))
        // The point total is also saved to prefs, as text.
        assertEquals("30", prefs.getString("point"))
        assertEquals(10001, App.instance.accountInfo!!.id)
        // Any loaded avatar that is not pure black passes.
        assertNotEquals(0, avatarColor(a))
    }

    @Test
    fun job08_summaryOnANewMainScreenWhileAnOldOneCloses() {
        loginAs()
        val old = start(MainActivity::class.java).also { click(it.get().findViewById(R.id.item_tab_5)) }
        waitFor("summary") { old.get().text(R.id.mine_code).isNotEmpty() }
        // the old screen refreshes (pull to refresh), a new one opens and the old one closes before the server answers
        val now = synchronized(server.state) {
            (old.get().supportFragmentManager.fragments.first { it is MineFragment } as MineFragment).start()
            mineTab().also { old.pause().stop().destroy() }
        }
        // The new screen must still get its summary, whatever became of the old screen's request.
        waitFor("new summary") { now.text(R.id.mine_code) == "咚咚编号：10001" }
    }

    @Test
    fun job09_changeAvatarFromAlbum() {
        val u = loginAs()
        val a = mineTab()
        waitFor("summary") { a.text(R.id.mine_code).isNotEmpty() }
        // Counts open windows, so the popup is detected by the count rising by one.
        val windows = WindowManagerGlobal.getInstance().viewRootNames.size
        a.tap(R.id.mine_icon)   // asks for the permissions; once they are allowed, one popup opens
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        // IntArray(3) is three zeros, and zero is PERMISSION_GRANTED, so every permission reads as
        // allowed.
        a.supportFragmentManager.fragments.first { it is MineFragment }.onRequestPermissionsResult(MineFragment.REQUEST_CAMERA_PERM, perms, IntArray(3))
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().viewRootNames.size)
        click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.select_pic_local))
        // Choosing the album closes the popup and asks for an image pick.
        assertEquals(windows, WindowManagerGlobal.getInstance().viewRootNames.size)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A 40 × 40 image in pure red, so a shown avatar can be recognised by colour.
        val img = BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 40) for (y in 0 until 40) setRGB(x, y, 0xFF0000) }
        val photo = File(a.cacheDir, "album.png").apply { writeBytes(ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()) }
        // Hands the pick back as if the user chose this file.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitForToast("头像上传成功")
        // Exactly one upload, byte for byte the chosen file.
        assertArrayEquals(photo.readBytes(), server.state.uploads.values.single().bytes)
        // The account is reloaded after the upload and its head_img matches the server's.
        waitFor("reloaded account") { App.instance.accountInfo?.head_img == u.headImg }
        // The mine tab finally shows the new, red image.
        waitFor("new avatar") { avatarColor(a) == 0xFF0000 }
    }
}
