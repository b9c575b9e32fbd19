/*
 * Account-settings screen that links to sub-screens, binds a WeChat account through UMeng OAuth,
 * logs out, and checks for, downloads and installs a newer APK. afterInject runs initView before
 * bindEvent, so the WeChat presenter exists before any click can need it. The update path is:
 * permission request, then a version check through the presenter, then a confirmation dialog, then
 * a download through the bound DownloadService, then installation. The service is bound in onStart
 * and unbound in onStop, and its listener drives the shared progress dialog. The target folder and
 * file name are set during the check and read again at install time, either right away or after
 * the unknown-sources settings screen returns with request code 10086.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.provider.Settings
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.autoupdatesdk.UICheckUpdateCallback
import com.bumptech.glide.Glide
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.NewVersion
import com.renbetia.dongshenghuo.dongdong.presenter.BindWxPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.GetNewVersionPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.DownloadUtils
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.Utils
import com.renbetia.dongshenghuo.dongdong.tools.download.DownloadListener
import com.renbetia.dongshenghuo.dongdong.tools.download.DownloadService
import com.renbetia.dongshenghuo.dongdong.tools.log
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.renbetia.dongshenghuo.dongdong.view.view.progress.MyProgressDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

/**
 * Also implements the update-SDK callback, but both of its methods are empty, so the SDK's results
 * have no effect here.
 */
class ProfileActivity : BaseActivity(), UICheckUpdateCallback {

    private var getNewVersionPresenter: GetNewVersionPresenter? = null
    private var rxPermissions: RxPermissions? = null
    /**
     * Folder and file name of the downloaded APK, joined as saveApkDir + apkName wherever the
     * install is started; both stay null until checkVersion finds a newer version.
     */
    private var saveApkDir: String? = null
    private var apkName: String? = null
    /**
     * Created anew on every checkVersion call and used by the download listener, so the listener's
     * progress calls assume a check has already run.
     */
    private var mMyProgressDialog: MyProgressDialog? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        initView()
        bindEvent()
    }

    /**
     * Compares the installed version with the server's one numeric segment at a time and offers a
     * download only when the server's version is higher.
     */
    fun checkVersion() {
        mMyProgressDialog = MyProgressDialog(this)
        getNewVersionPresenter = GetNewVersionPresenter(this)
        getNewVersionPresenter!!.getNewVersion(object : IBaseView<NewVersion> {
            override fun onSuccess(data: NewVersion?) {
                val version = Utils.getVersion(this@ProfileActivity)
                val version1 = data!!.version
                // Splitting on "." yields string segments; each must parse as an integer, or
                // parseInt throws.
                val str = version.split(".").toTypedArray()
                val str1 = version1.split(".").toTypedArray()
                // The shorter version is padded with "0" segments, so the installed 1.2 against
                // the server's 1.2.0 compares as equal, and flag stays true.
                val len = Math.max(str.size, str1.size)
                var flag = true
                var i = 0
                var version_next = 0
                // Stops at the first segment that differs. For installed 1.2.3 against the
                // server's 1.3, segment 1 gives 2 < 3, so flag becomes false and an update is
                // offered. For installed 1.10 against 1.9, 10 > 9 breaks out with flag still true,
                // so the app is treated as current.
                while (i < len && flag) {
                    version_next = Integer.parseInt(str.getOrElse(i) { "0" })
                    val version_after = Integer.parseInt(str1.getOrElse(i) { "0" })
                    if (version_next < version_after) {
                        flag = false
                    } else if (version_next > version_after) {
                        // the installed version is newer at this position
                        break
                    }
                    ++i
                }
                // flag is true both when the versions are equal and when the installed one is
                // newer.
                if (flag) {
                    toast("当前为最新版本~")
                } else {
                    // The public Downloads folder, which is why the storage permissions are
                    // requested before this check runs.
                    saveApkDir =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/"
                    apkName = "app_release_$version1.apk"
                    val builder = AlertDialog.Builder(this@ProfileActivity)
                    builder.setTitle("发现新版本")
                    // The dialog can only be left by one of its two buttons; ignoring it only
                    // closes the dialog and stores nothing.
                    builder.setCancelable(false)
                    builder.setPositiveButton("立即更新") { dialog, which ->
                        mMyProgressDialog!!.show()
                        mMyProgressDialog!!.setProgress(0)
                        // Assumes onServiceConnected has already stored the binder; the listener
                        // set there reports progress and the result back to this screen.
                        downloadBinder!!.setSaveFilePath(saveApkDir)
                            .setFileName(apkName)
                            .startDownload(data.url)
                    }
                    builder.setNegativeButton("忽略此版本", null)
                    builder.show()
                }
            }

            override fun onFail() {
                TODO("not implemented")
            }

        })
    }

    /**
     * Set when the service connects; connection holds the callback object so onStop can unbind
     * exactly what was bound.
     */
    private var downloadBinder: DownloadService.DownloadBinder? = null
    private var connection: ServiceConnection? = null

    /**
     * The service is started as well as bound, so it keeps running after onStop unbinds it.
     */
    override fun onStart() {
        super.onStart()
        conService()
    }

    override fun onStop() {
        super.onStop()
        connection?.let { unbindService(it) }
        connection = null
    }

    private fun conService() {
        val intent = Intent(this, DownloadService::class.java)
        startService(intent)
        bindService(intent, object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {

            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // The listener is registered again on every connection, because each onStart binds
                // the service anew.
                downloadBinder = service as DownloadService.DownloadBinder
                downloadBinder!!.setDownloadListener(object : DownloadListener {
                    override fun onProgress(progress: Int) {
                        mMyProgressDialog!!.setProgress(progress)
                    }

                    override fun onSuccess(vararg path: String?) {
                        mMyProgressDialog!!.dismiss()
                        // From Android O on, installing an APK needs the unknown-sources
                        // permission for this app; earlier versions install directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (packageManager.canRequestPackageInstalls()) {
                                DownloadUtils.installAPK(this@ProfileActivity, saveApkDir + apkName)
                            } else {
                                //请求安装未知来源的权限
                                val uri = Uri.parse("package:com.renbetia.dongshenghuo.dongdong")
                                val intent =
                                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                                // The result comes back in onActivityResult under the same code
                                // 10086, and the install is retried there.
                                startActivityForResult(intent, 10086)
                            }
                        } else {
                            //安装应用
                            DownloadUtils.installAPK(this@ProfileActivity, saveApkDir + apkName)
                        }
                    }

                    override fun onPaused() {
                        TODO("not implemented")
                    }

                    override fun onFailed() {
                        mMyProgressDialog!!.dismiss()
                    }

                    override fun onCanceled() {
                        TODO("not implemented")
                    }

                })
            }

        }.also { connection = it }, Context.BIND_AUTO_CREATE)

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_profile
    }

    override fun getSubTitle(): CharSequence {
        return "账号设置"
    }

    private var presenter: BindWxPresenter? = null
    var openid: String? = null
    var account: Account? = null

    private fun bindEvent() {
        findViewById<TextView>(R.id.profile_re_pwd).setOnClickListener {
            startActivity(Intent(this, RePwdActivity::class.java))
        }
        findViewById<TextView>(R.id.profile_re_phone).setOnClickListener {
            startActivity(Intent(this, RePhoneActivity::class.java))
        }
        findViewById<TextView>(R.id.profile_re_address).setOnClickListener {
            startActivity(Intent(this, AddressListActivity::class.java))
        }
        // The account object is later changed and saved again after a successful WeChat binding.
        account = App.instance.getAccountInfo()
        // Read once here; the click listener below uses this captured value, so only a null value
        // at screen setup starts OAuth.
        val bindWeixin = QuickSimpleIO.instance.getString("bind_weixin")
        val bindWx = findViewById<TextView>(R.id.profile_bind_wechat)
        bindWx.text = if (bindWeixin == null) "" else "已绑定"
        findViewById<FrameLayout>(R.id.profile_bind).setOnClickListener {
            if (null == bindWeixin) UMShareAPI.get(this).doOauthVerify(
                this,
                SHARE_MEDIA.WEIXIN,
                authListener
            )
        }
        findViewById<TextView>(R.id.profile_my_machine).setOnClickListener {
            startActivity(Intent(this, MachineActivity::class.java))
        }
        // The check runs only if both storage permissions are granted; a refusal only shows a
        // toast.
        findViewById<FrameLayout>(R.id.profile_version).setOnClickListener {
            //申请存储权限后检测更新
            rxPermissions = RxPermissions(this)
            rxPermissions!!.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {
                if (it) {
                    checkVersion()
                } else {
                    toast("开启权限后才能就行版本检查~")
                }
            }
        }
        findViewById<TextView>(R.id.profile_feedback).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        // finishAffinity closes this task's activities, so back navigation cannot return to
        // screens from the logged-out session.
        findViewById<Button>(R.id.profile_logout).setOnClickListener {
            App.instance.logout()
            startActivity(Intent(this, NewSignInActivity::class.java))
            finishAffinity()
        }
        findViewById<FrameLayout>(R.id.profile_cache).setOnClickListener {
        }
    }

    /**
     * Receives the WeChat OAuth result; on completion it sends the returned openid to the server
     * through presenter.
     */
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            log(
                "onComplete  绑定成功 $data"
            )
            // If the map has no "openid" key, openid is null and toString() sends the text "null".
            openid = data["openid"]
            // presenter is created in initView, which runs before any click can start OAuth.
            if (presenter != null) {
                presenter!!.bindWx(openid.toString(), object : IBaseView<String?> {
                    override fun onSuccess(data: String?) {
                        toast("绑定成功了")
                        val bindWx = findViewById<TextView>(R.id.profile_bind_wechat)
                        bindWx.text = "已绑定"
                        // The local flag, the stored account and the label are updated only after
                        // the server accepts the binding.
                        if (null != account) account!!.bind_weixin = openid
                        QuickSimpleIO.instance.setString("bind_weixin", account?.bind_weixin)
                        App.instance.setAccountInfo(account)
                    }

                    override fun onFail() {}
                })
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            toast("绑定失败了：")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            toast("绑定取消了")
        }
    }

    /**
     * Serves two flows: UMeng needs the result to finish OAuth, and code 10086 is the return from
     * the unknown-sources settings screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** attention to this below ,must add this  */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // Installs only if permission was granted while the user was on that screen; otherwise
        // nothing happens.
        if (requestCode == 10086 && packageManager.canRequestPackageInstalls()) {
            DownloadUtils.installAPK(this, saveApkDir + apkName)
        }
    }

    /**
     * Stops the presenter's pending work and frees the UMeng instance held for this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.unSubscriber()
        }
        UMShareAPI.get(this).release()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        UMShareAPI.get(this).onSaveInstanceState(outState)
    }

    private fun initView() {
        val profileUser = findViewById<TextView>(R.id.profile_user)
        // Masks characters 3 through 6 of the stored phone, so 12345678901 is shown as
        // 123****8901; with no stored value the label gets null.
        profileUser.text = QuickSimpleIO.instance.getString("user_phone")
            ?.replaceRange(3, 7, "****")
        presenter = BindWxPresenter(this)
        findViewById<TextView>(R.id.profile_version_text).text =
            "当前版本：" + Utils.getVersion(this)
        // The cache directory and the app folder are only measured for the log below; nothing is
        // shown on screen or deleted.
        val cachePhoto =
            Glide.getPhotoCacheDir(this)!!.absoluteFile
        val imageDir = File(
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) Environment.getExternalStorageDirectory() else filesDir,
            "dongshenghuo"
        )
        log(
            "cachePhoto is ${cachePhoto.length()} cachePhoto name is ${cachePhoto.name} " +
                    "imageDir is ${if (imageDir.exists()) imageDir.length() else 0} " +
                    "imageName is ${if (imageDir.exists()) imageDir.name else ""}"
        )
    }

    override fun onNoUpdateFound() {

    }

    override fun onCheckComplete() {

    }

}
