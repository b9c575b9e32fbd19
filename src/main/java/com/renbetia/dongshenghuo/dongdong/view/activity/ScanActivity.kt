/*
 * Scans a QR code and validates it as a device. initCapture places a new CaptureFragment using the
 * my_camera layout into scan_container and attaches analyzeCallback to it. A decoded string is
 * stored in scanResult and passed to ValidateDevicePresenter. On success, bindSuccess opens
 * BindSuccessActivity and finishes; on failure, initCapture restarts scanning. The presenter is
 * created in afterInject before scanning starts.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.ValidateDevicePresenter
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback

class ScanActivity : BaseActivity() {

    var presenter : ValidateDevicePresenter? = null

    var scanResult : String? = null

    override fun getLayoutRes(): Int = R.layout.activity_scan

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        presenter = ValidateDevicePresenter(this)

        initCapture()
    }


    fun bindSuccess(code : String?){
        val intent  = Intent(this , BindSuccessActivity::class.java)
        intent.putExtra("code" , code)
        startActivity(intent)
        // Finishing removes the scanner from the back stack, so Back does not return to scanning.
        finish()
    }

    internal fun initCapture(){
        // A new fragment is built on every call, and replace swaps out any earlier one, so a
        // failed validation restarts from a fresh capture view.
        captureFragment = CaptureFragment()
        CodeUtils.setFragmentArgs(captureFragment , R.layout.my_camera)
        captureFragment?.analyzeCallback = analyzeCallback
        supportFragmentManager.beginTransaction().replace(R.id.scan_container , captureFragment!!).commit()
    }


    /**
     * As a property initializer this is set during construction, before afterInject; the !! in
     * initCapture never throws because the field is assigned just above it.
     */
    private var captureFragment : CaptureFragment? = null
    /**
     * 二维码解析回调函数
     */
    private val analyzeCallback : AnalyzeCallback =object : AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            scanResult = result
            presenter?.validateDevice(result, object : IBaseView<String> {
                override fun onSuccess(result: String?) {
                    // Forwards the presenter's result, not the scanned text, as the "code" extra.
                    bindSuccess(result)
                }

                override fun onFail() {
                    initCapture()
                }
            })
        }

        override fun onAnalyzeFailed() {

        }
    }

    override fun getSubTitle(): CharSequence? = "绑定咚咚"

    override fun onDestroy() {
        super.onDestroy()

        presenter?.unSubscriber()
    }

}
