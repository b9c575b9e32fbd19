/*
 * Shows a bottom popup where the user can pick a gallery image or take a photo. Each choice starts
 * an activity on the host Activity with request code iconReq or cameraReq, so results come back
 * through that Activity's onActivityResult and not through this class. For a photo, the generated
 * file name is stored in the companion imageName and passed to OnCameraListener before the camera
 * opens, so the caller can find the file later. Companion fields are shared by all instances, and
 * destory clears photoUri and path but not imageName.
 */
package com.renbetia.dongshenghuo.dongdong.tools.photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.renbetia.dongshenghuo.dongdong.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *　选择相册或相机获取图片的弹窗
 */
class PopSelectPic(var ac: Activity, private val listener: PopSelectPic.OnCameraListener) : PopupWindow(), View.OnClickListener {

    interface OnCameraListener {
        fun onCamera(path: String?)
    }

    /**
     * Builds the content view and routes all four buttons to onClick. Focusable plus
     * outside-touchable lets a touch outside the popup dismiss it.
     */
    init {
        val v: View = View.inflate(ac, R.layout.pop_select_pic, null)
        this.contentView = v
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_InputMethod
        v.findViewById<View>(R.id.select_pic_blank).setOnClickListener(this)
        v.findViewById<View>(R.id.select_pic_cancel).setOnClickListener(this)
        v.findViewById<View>(R.id.select_pic_local).setOnClickListener(this)
        v.findViewById<View>(R.id.select_pic_take_photo).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.select_pic_blank,R.id.select_pic_cancel -> dismiss()
            R.id.select_pic_local -> {
                selectPictureFromAlbum(ac)
                dismiss()
            }
            R.id.select_pic_take_photo -> {
                photograph(ac)
                dismiss()
            }
        }
    }

    //相册方法
    private fun selectPictureFromAlbum(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK, null)
        //如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, iconReq)
    }

    private fun photograph(activity: Activity) {
        // The name is a leading path separator, then fourteen digits of the current time in
        // yyyyMMddHHmmss, then .jpg. Two photos taken in the same second get the same name.
        imageName = File.separator + this.getStringToday() + ".jpg"
        listener.onCamera(imageName)
        val intent_pz = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app writes the full-size image to this file, given as a file URI.
        intent_pz.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getImageFile(imageName)))
        activity.startActivityForResult(intent_pz, cameraReq)
    }

    /**
     * 检查内存卡是否存在，若不存在或者不可用就用手机内存
     */
    private fun getImageFile(imagePath: String?): File {
        val sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
        // Falls back to the app's private filesDir when external storage is not mounted. In either
        // case, images go into a dongshenghuo folder that is created when missing.
        val sdDir = if (sdCardExist) Environment.getExternalStorageDirectory() else ac.filesDir
        val filePath = File(sdDir, "dongshenghuo")
        if (!filePath.exists()) {
            filePath.mkdirs()
        }
        return File(filePath, imagePath)
    }

    /**
     * 获取当前时间日期
     */
    private fun getStringToday(): String {
        val currentTime = Date()
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        return formatter.format(currentTime)
    }

    fun show() {
        // Places the popup at the bottom of the window, centered horizontally, with no offset.
        this.showAtLocation(this.contentView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }


    fun destory() {
        photoUri = null
        path = null
    }

    companion object {
        const val iconReq = 85   //选择本地图片回调请求码
        const val cameraReq = 83 //选择相机返回请求码
        const val resizeReq = 84 //调整尺寸请求码
        var imageName : String? = null        //保存到本机图片名称
        var path: String? = null //拍照完图片保存到本机路径
        var photoUri: Uri? = null  //拍照图片返回路径
    }
}
