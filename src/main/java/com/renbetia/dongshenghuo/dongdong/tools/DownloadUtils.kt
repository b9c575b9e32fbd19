package com.renbetia.dongshenghuo.dongdong.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

object DownloadUtils {

    /**
     * Opens the system installer for the APK at path. From Android N the file goes through the
     * app's FileProvider ("<package>.fileprovider").
     */
    @JvmStatic
    fun installAPK(context: Context, path: String) {
        val file = File(path)
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val authority = context.packageName + ".fileprovider"
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, authority, file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
