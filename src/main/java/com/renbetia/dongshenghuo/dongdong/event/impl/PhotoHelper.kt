package com.renbetia.dongshenghuo.dongdong.event.impl

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.Gravity
import com.renbetia.dongshenghuo.dongdong.event.PhotoOperationListener
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.UploadImagePresenter
import com.renbetia.dongshenghuo.dongdong.tools.photo.PopSelectPic
import java.io.File
import java.io.FileOutputStream

/**
 * Changes the avatar: PopSelectPic offers the album or the camera, the picture that comes back is
 * uploaded with UploadImagePresenter, and the callback runs once the server has it.
 */
class PhotoHelper(private val ac: Activity, private val callback: OnPhotoCallback) : PhotoOperationListener,
        PopSelectPic.OnCameraListener {

    interface OnPhotoCallback {
        fun onSuccess()
    }

    private val presenter = UploadImagePresenter(ac)
    private var cameraName: String? = null

    /** The popup is anchored to the window's decor view, which has the window token it needs. */
    override fun show() {
        PopSelectPic(ac, this).showAtLocation(ac.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    override fun onCamera(path: String?) {
        cameraName = path
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val file = when (requestCode) {
            PopSelectPic.iconReq -> data?.data?.let { uri ->
                ac.contentResolver.openInputStream(uri)?.use { input ->
                    val out = File(ac.cacheDir, "head_img.jpg")
                    FileOutputStream(out).use { input.copyTo(it) }
                    out
                }
            }
            PopSelectPic.cameraReq -> (cameraName ?: PopSelectPic.imageName)?.let { cameraFile(it) }
            else -> null
        }
        if (file == null || !file.exists()) return
        presenter.uploadImage(file, object : IBaseView<String> {
            override fun onSuccess(result: String?) {
                callback.onSuccess()
            }

            override fun onFail() {}
        })
    }

    /** Where PopSelectPic told the camera to save the picture. */
    private fun cameraFile(name: String): File {
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        val sdDir = if (sdCardExist) Environment.getExternalStorageDirectory() else ac.filesDir
        return File(File(sdDir, "dongshenghuo"), name)
    }
}
