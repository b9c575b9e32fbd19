/*
 * Base for the app's activities. onCreate runs initBoot, which may request a title-less
 * full-screen window, then sets the subclass layout, reads display metrics and calls afterInject,
 * where the header title and back button are wired. Subclasses supply getLayoutRes and may
 * override getSubTitle, isFullScreen and afterInject; calling super keeps the header wiring.
 * Runtime permission results are routed to EasyPermissions for two tasks: opening ScanActivity
 * with the camera permission and dialing with the phone permission. A permanent denial offers the
 * settings screen.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    private val requestCameraPerm = 101

    private val requestPhonePerm = 102

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initBoot has to run before setContentView, because requestWindowFeature is only accepted
        // before content is set.
        initBoot(savedInstanceState)
        setContentView(getLayoutRes())
        getScreenPixel()
        afterInject(savedInstanceState)
    }

    open fun setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    open fun hideInput(view : View){
        var imm : InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    abstract fun getLayoutRes() : Int

    open fun afterInject(savedInstanceState: Bundle?) {
        // The safe calls let layouts without these header views skip the wiring.
        findViewById<TextView>(R.id.header_title)?.text = getSubTitle()
        findViewById<ImageButton>(R.id.header_back)?.setOnClickListener { finish() }

    }

    open fun getSubTitle(): CharSequence? {
        // Subclasses return their own header title; the default is empty.
        return ""
    }


    open fun initBoot(savedInstanceState: Bundle?) {
        if( isFullScreen() ) {
            setFullScreen()
        }
    }

    open fun isFullScreen() : Boolean{
        return false
    }

    private fun getScreenPixel() {
        var pixel: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(pixel)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity
        // and reruns any method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The literal repeats requestCameraPerm because annotation arguments must be compile-time
     * constants, and that field is a plain private val.
     */
    @AfterPermissionGranted(101)
    open fun cameraTask(){
        if(EasyPermissions.hasPermissions(this, "android.permission.CAMERA")){
            startActivity(Intent(this, ScanActivity::class.java))
            // The current activity closes once the scanner has been started.
            finish()
        }else{
            EasyPermissions.requestPermissions(this, "需要请求camera权限", requestCameraPerm, "android.permission.CAMERA")
        }
    }

    open fun phoneTask(){
        if(EasyPermissions.hasPermissions(this, "android.permission.CALL_PHONE")){
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")))
        }else{
            EasyPermissions.requestPermissions(this, "需要请求phone权限", requestPhonePerm, "android.permission.CALL_PHONE")
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Re-runs the phone task; the camera task runs again through its @AfterPermissionGranted.
        if(requestCode == requestPhonePerm){
            phoneTask()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial opens the settings dialog; a plain denial does nothing. Any code
        // other than requestPhonePerm is worded as camera, and setRequestCode sends the same code
        // back when the user returns from settings.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            AppSettingsDialog.Builder(this, "当前App需要申请" + (if (requestCode == requestPhonePerm) "phone" else "camera") + "权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(requestCode)
                    .build()
                    .show()
        }
    }
}
