/*
 * The binder's setters choose the folder and the file name before startDownload. The transfer
 * streams into a ".part" file next to the target. The part file is renamed onto the target only
 * after the byte count matches the announced length, and any leftover part file is deleted however
 * the download ends.
 */
package com.renbetia.dongshenghuo.dongdong.tools.download

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one file at a time over HTTP on a background thread and reports to the listener on the
 * main thread. Callers bind to it and drive it through DownloadBinder.
 */
class DownloadService : Service() {

    private val binder = DownloadBinder()
    /**
     * Listener calls are posted to the main thread, because download runs on a plain Thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder = binder

    inner class DownloadBinder : Binder() {
        private var listener: DownloadListener? = null
        private var saveFilePath: String? = null
        private var fileName: String? = null
        /**
         * Volatile because the download thread clears it while startDownload reads it on the
         * caller's thread.
         */
        @Volatile
        private var running = false

        fun setDownloadListener(listener: DownloadListener) {
            this.listener = listener
        }

        /** The folder the file goes to; the app's files folder when null. */
        fun setSaveFilePath(path: String?): DownloadBinder {
            saveFilePath = path
            return this
        }

        /** The saved file's name; the last part of the URL when null. */
        fun setFileName(name: String?): DownloadBinder {
            fileName = name
            return this
        }

        /** Ignored while a download is running. */
        fun startDownload(url: String) {
            if (running) return
            running = true
            val dir = File(saveFilePath ?: filesDir.path)
            // Without a name, the last URL segment minus its query is used: ".../app.apk?v=2"
            // gives "app.apk".
            val target = File(dir, fileName ?: url.substringAfterLast('/').substringBefore('?'))
            Thread {
                val ok = download(url, target)
                // Cleared before the result is posted, so a listener may start the next download
                // from onSuccess or onFailed.
                running = false
                mainHandler.post {
                    if (ok) listener?.onSuccess(target.path) else listener?.onFailed()
                }
            }.start()
        }

        private fun download(url: String, target: File): Boolean {
            val part = File(target.path + ".part")
            var conn: HttpURLConnection? = null
            try {
                target.parentFile?.mkdirs()
                conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 15000
                conn.readTimeout = 30000
                // Any final status other than 200 counts as a failure.
                if (conn.responseCode != HttpURLConnection.HTTP_OK) return false
                // This is -1 when the server sends no length; progress reports and the size check
                // are then skipped.
                val total = conn.contentLength.toLong()
                var done = 0L
                var lastProgress = -1
                conn.inputStream.use { input ->
                    FileOutputStream(part).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0) {
                                // Multiplying first in Long keeps the percent exact: 4096 of 10000
                                // bytes gives 40. Posting only on a change avoids one message per
                                // buffer.
                                val progress = (done * 100 / total).toInt()
                                if (progress != lastProgress) {
                                    lastProgress = progress
                                    mainHandler.post { listener?.onProgress(progress) }
                                }
                            }
                        }
                    }
                }
                // A short read against the announced length fails here, before the old target is
                // touched.
                if (total > 0 && done != total) return false
                if (target.exists()) target.delete()
                if (!part.renameTo(target)) return false
                // Sends a final 100 when the last step didn't reach it, such as when no length was
                // known.
                if (lastProgress != 100) mainHandler.post { listener?.onProgress(100) }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                conn?.disconnect()
                // Removes the partial file on every failure path; after a successful rename it no
                // longer exists.
                if (part.exists()) part.delete()
            }
        }
    }
}
