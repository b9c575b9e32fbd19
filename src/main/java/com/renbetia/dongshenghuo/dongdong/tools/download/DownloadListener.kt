package com.renbetia.dongshenghuo.dongdong.tools.download

/**
 * Progress and outcome of a DownloadService download, reported on the main thread.
 */
interface DownloadListener {
    /** Percent done, 0 to 100. */
    fun onProgress(progress: Int)

    /** values[0] is the path of the saved file. */
    fun onSuccess(vararg values: String?)

    fun onFailed()

    fun onPaused()

    fun onCanceled()
}
