/*
 * Hosts the app's main screen: a five-page pager tied to a bottom navigation bar, plus a daily
 * sign-in control, a region label and a self-update flow. After storage permissions are granted,
 * checkVersion fetches the latest version and, when it is newer, offers a download. The download
 * runs through the binder that conService obtains on every onStart. Its listener verifies the
 * downloaded APK's signature and either installs it or sends the user to the unknown-sources
 * settings, finishing in onActivityResult. saveApkDir and apkName are written in checkVersion and
 * read by both install paths, so the check must run before any download or install step.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.Settings
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.baidu.autoupdatesdk.UICheckUpdateCallback
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.NewVersion
import com.renbetia.dongshenghuo.dongdong.model.PointStatus
import com.renbetia.dongshenghuo.dongdong.presenter.BankListPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.GetNewVersionPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.RegionPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.TaskPresenter
import com.renbetia.dongshenghuo.dongdong.tools.DownloadUtils
import com.renbetia.dongshenghuo.dongdong.tools.FormatTimeUtils
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.Utils
import com.renbetia.dongshenghuo.dongdong.tools.download.DownloadListener
import com.renbetia.dongshenghuo.dongdong.tools.download.DownloadService
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.renbetia.dongshenghuo.dongdong.view.adapter.MainPagerAdapter
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.DDShoppingMallFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.HomeFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.LittleThingFragment
import com.renbetia.dongshenghuo.dongdong.view.view.progress.MyProgressDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), ViewPager.OnPageChangeListener, UICheckUpdateCallback {

    // Created in afterInject; onActivityResult reaches pages through it by index.
    private var pagerAdapter: MainPagerAdapter? = null
    // Request code for the city list; a result with it refreshes pages 0, 2 and 3.
    private val CITY_LIST_REQUEST = 10

    // Written through isGoneAddMachine and read only when the second tab is selected, so a change
    // shows the next time that tab is chosen.
    private var addMachineIsGone: Boolean = false

    private var rxPermissions: RxPermissions? = null
    // Created in checkVersion; every download listener callback dereferences it.
    private var mMyProgressDialog: MyProgressDialog? = null
    private var getNewVersionPresenter: GetNewVersionPresenter? = null
    // Assigned near the end of afterInject, after the sign-in click listener that reads it at
    // click time.
    private var taskPresenter: TaskPresenter? = null

    // Set in onServiceConnected; the update dialog's positive button needs it already connected.
    private var downloadBinder: DownloadService.DownloadBinder? = null
    // Kept so onStop can unbind the same connection; cleared afterwards so a later onStop skips
    // the unbind.
    private var connection: ServiceConnection? = null

    // Joined to apkName by plain concatenation, which is why checkVersion stores it with a
    // trailing slash.
    private var saveApkDir: String? = null
    private var apkName: String? = null

    override fun getLayoutRes() = R.layout.activity_main

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Keeps the bottom bar in step with swipes by checking the menu item at the page's index, so
    // the menu order must match the pager order.
    override fun onPageSelected(position: Int) {
        var view = findViewById<BottomNavigationView>(R.id.main_nav)
        var menuItem = view.menu.getItem(position)
        menuItem.isChecked = true
    }

    companion object {
        /**
         * Non-null only between afterInject and onDestroy.
         */
        var instance: MainActivity? = null
    }

    // startService keeps the download alive apart from the binding. The binding supplies the
    // binder and the listener that drive the progress dialog and the install; onStop unbinds it.
    private fun conService() {
        // Runs on each onStart, so each start binds again and the paired onStop unbinds.
        var intent = Intent(this@MainActivity, DownloadService::class.java)
        startService(intent)
        bindService(intent, object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                downloadBinder = service as DownloadService.DownloadBinder

                // Each new binding installs a fresh listener that replaces the one set on the
                // previous bind.
                downloadBinder!!.setDownloadListener(object : DownloadListener {

                    override fun onCanceled() {
                        TODO("not implemented")
                    }

                    override fun onPaused() {
                        TODO("not implemented")
                    }

                    // A failed download only closes the dialog; no message is shown.
                    override fun onFailed() {
                        mMyProgressDialog!!.dismiss()
                    }

                    override fun onSuccess(vararg values: String?) {
                        mMyProgressDialog!!.dismiss()
                        // The install steps run only when the file passes the package-name and
                        // signature comparison. On a mismatch the method returns quietly and
                        // leaves the file on disk.
                        if (!isSignedLikeThisApp(saveApkDir + apkName)) {
                            return
                        }
                        // From Android O, installing another APK requires the user's
                        // unknown-sources grant for this app, and canRequestPackageInstalls
                        // reports it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            var b = packageManager.canRequestPackageInstalls()
                            if (b) {
                                DownloadUtils.installAPK(this@MainActivity, saveApkDir + apkName)
                            } else {
                                // Opens this package's unknown-sources settings page. The user
                                // returns with request code 10086, which onActivityResult matches
                                // before it retries the install.
                                val packageURI = Uri.parse("package:" + "com.renbetia.dongshenghuo.dongdong")
                                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                                startActivityForResult(intent, 10086)
                            }
                        } else {
                            DownloadUtils.installAPK(this@MainActivity, saveApkDir + apkName)
                        }
                    }

                    override fun onProgress(progress: Int) {
                        mMyProgressDialog!!.setProgress(progress)
                    }
                })
            }
        }.also { connection = it }, Context.BIND_AUTO_CREATE)
    }

    // Reads the archive's package info with signatures. Returns false when the file cannot be
    // parsed, names another package, or lacks signatures. Returns true only when both signature
    // arrays are non-empty, the same size, and every installed signature appears among the
    // downloaded ones. For example, installed [A] against downloaded [A, B] fails on size.
    private fun isSignedLikeThisApp(apkPath: String): Boolean {
        val archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
        if (archiveInfo.packageName != packageName) {
            return false
        }
        val downloaded = archiveInfo.signatures ?: return false
        val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: return false
        // Signature equality compares the encoded signature bytes, so a match means identical
        // certificates, not just equal names.
        return installed.isNotEmpty() && installed.size == downloaded.size && installed.all { s -> downloaded.contains(s) }
    }

    // Builds a new progress dialog and presenter on each call. It is called only from the granted
    // branch of the storage permission request.
    private fun checkVersion() {
        mMyProgressDialog = MyProgressDialog(this@MainActivity)
        getNewVersionPresenter = GetNewVersionPresenter(this@MainActivity)
        getNewVersionPresenter!!.getNewVersion(object : IBaseView<NewVersion?> {
            override fun onSuccess(result: NewVersion?) {
                val oldVersion = Utils.getVersion(this@MainActivity)
                val newVersion = result!!.version

                // Versions compare part by part over the longer list, a missing part counting as 0.
                // For 1.2.3 against 1.3, index 1 has 2 < 3, so the dialog shows once and the loop
                // breaks; a greater installed part ends the check without it. A non-numeric part
                // makes parseInt throw NumberFormatException.
                val oldVersionItems = oldVersion.split(".")
                val newVersionItems = newVersion.split(".")

                // The range 0..length is inclusive, so length is the last index of the longer
                // list.
                val length = Math.max(oldVersionItems.size, newVersionItems.size) - 1
                for (i in 0..length) {
                    if (Integer.parseInt(oldVersionItems.getOrElse(i) { "0" }) > Integer.parseInt(newVersionItems.getOrElse(i) { "0" })) {
                        break
                    }
                    if (Integer.parseInt(oldVersionItems.getOrElse(i) { "0" }) == Integer.parseInt(newVersionItems.getOrElse(i) { "0" })) {
                        continue
                    }
                    // The APK is saved in the public Downloads directory.
                    saveApkDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/"
                    // The file name embeds the server's version string: version 1.3 gives
                    // app_release_1.3.apk.
                    apkName = "app_release_$newVersion.apk"
                    var builder = AlertDialog.Builder(this@MainActivity)
                    builder.setTitle("发现新版本")
                    // Back cannot dismiss the dialog; one of the two buttons must be pressed.
                    builder.setCancelable(false)
                    builder.setPositiveButton("立即更新", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            mMyProgressDialog!!.show()
                            mMyProgressDialog!!.setProgress(0)
                            // Resets the progress bar, then starts the download through the
                            // service binder with the directory and name chosen above.
                            downloadBinder!!.setSaveFilePath(saveApkDir).setFileName(apkName).startDownload(result!!.url)
                        }
                    })
                    // With no listener this button only closes the dialog and nothing is recorded,
                    // so the next check offers the same version again.
                    builder.setNegativeButton("忽略此版本", null);
                    builder.show()
                    break
                }
            }

            override fun onFail() {
                TODO("not implemented")
            }
        })
    }

    // Wires permissions, paging, navigation, cached lookups and sign-in state once per creation of
    // the activity.
    override fun afterInject(savedInstanceState: Bundle?) {

        rxPermissions = RxPermissions(this@MainActivity)

        // RxPermissions emits true only when both storage permissions are granted; the version
        // check depends on that.
        rxPermissions!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean?) {
                if (t == true) {
                    checkVersion()
                } else {
                    this@MainActivity.toast("开启权限后才能就行版本检查~")
                }
            }
        })

        instance = this@MainActivity

        pagerAdapter = MainPagerAdapter(supportFragmentManager)

        main_pager.adapter = pagerAdapter
        // A limit of 5 keeps all five pages alive, so switching tabs does not rebuild them.
        main_pager.offscreenPageLimit = 5
        main_pager.addOnPageChangeListener(this)

        // Each tab sets the pager index, the title, and the visibility of the scan button, the
        // location picker and the sign-in control.
        main_nav.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(it: MenuItem): Boolean {
                when (it.itemId) {
                    R.id.item_tab_1 -> {
                        main_pager.currentItem = 0
                        title_tv.text = "咚咚生活"
                        title_right_ib.visibility = View.GONE
                        position_layout.visibility = View.VISIBLE
                        sign_in_layout.visibility = View.VISIBLE
                    }
                    R.id.item_tab_2 -> {
                        main_pager.currentItem = 1
                        title_tv.text = "咚咚水机"
                        title_right_ib.visibility = if (addMachineIsGone) View.GONE else View.VISIBLE
                        position_layout.visibility = View.GONE
                        sign_in_layout.visibility = View.GONE
                    }
                    R.id.item_tab_3 -> {
                        main_pager.currentItem = 2
                        title_tv.text = "身边小事"
                        title_right_ib.visibility = View.GONE
                        position_layout.visibility = View.VISIBLE
                        sign_in_layout.visibility = View.GONE
                    }
                    R.id.item_tab_4 -> {
                        main_pager.currentItem = 3
                        title_tv.text = "咚咚商城"
                        title_right_ib.visibility = View.GONE
                        position_layout.visibility = View.VISIBLE
                        sign_in_layout.visibility = View.GONE
                    }
                    R.id.item_tab_5 -> {
                        main_pager.currentItem = 4
                        title_tv.text = "我的咚咚"
                        title_right_ib.visibility = View.GONE
                        position_layout.visibility = View.GONE
                        sign_in_layout.visibility = View.GONE
                    }
                }
                // Returning false leaves the item unchecked here. The checked state comes from
                // onPageSelected, which fires once currentItem changes.
                return false
            }
        })

        // Labels stay visible on every tab, not only on the selected one.
        main_nav.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        // The bank list is requested only when nothing is cached under bankTypeList.
        if (QuickSimpleIO.instance.getString("bankTypeList") == null) {
            BankListPresenter(this@MainActivity).getBankList()
        }

        // Region data, unlike the bank list, is requested on every creation.
        RegionPresenter(this).getRegion()

        position_layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent = Intent(this@MainActivity, CityList2Activity::class.java)
                this@MainActivity.startActivityForResult(intent, this@MainActivity.CITY_LIST_REQUEST)
            }
        })

        title_right_ib?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The scanner opens only after the camera permission is granted; a refusal shows a
                // toast.
                rxPermissions!!.request(Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        if (t == true) {
                            this@MainActivity.startActivity(Intent(this@MainActivity, ScanActivity::class.java))
                        } else {
                            Toast.makeText(this@MainActivity, "需要开启摄像头权限", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        })

        sign_in_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The control switches to the signed state before the server replies. If the
                // request fails, only a toast appears and the signed appearance stays.
                this@MainActivity.sign_in_txt.text = "已签到"
                this@MainActivity.sign_in_img.setImageResource(R.mipmap.sign_icon)
                this@MainActivity.taskPresenter!!.addPoint("3", FormatTimeUtils.formatTime4(System.currentTimeMillis()), object : IBaseView<String?> {
                    override fun onSuccess(result: String?) {
                    }

                    override fun onFail() {
                        Toast.makeText(this@MainActivity, "签到失败", Toast.LENGTH_SHORT).show()
                    }

                })
            }

        })

        taskPresenter = TaskPresenter(this@MainActivity)
        // A value of "1" shows the signed state and disables further taps. Any other value,
        // including a failed request, leaves the control tappable.
        taskPresenter!!.getPointStauts("3", FormatTimeUtils.formatTime4(System.currentTimeMillis()), object : IBaseView<PointStatus?> {
            override fun onSuccess(result: PointStatus?) {
                if (result!!.value.equals("1")) {
                    this@MainActivity.sign_in_txt.text = "已签到"
                    this@MainActivity.sign_in_img.setImageResource(R.mipmap.sign_icon)

                    this@MainActivity.sign_in_layout.isClickable = false
                } else {
                    this@MainActivity.sign_in_txt.text = "签到"
                    this@MainActivity.sign_in_img.setImageResource(R.mipmap.not_sign_icon)
                }
            }

            override fun onFail() {
            }

        })
    }

    // Takes effect on the next selection of the second tab, since the button's visibility is
    // computed only then.
    fun isGoneAddMachine(isGone: Boolean) {
        addMachineIsGone = isGone
    }

    override fun onStart() {
        super.onStart()

        // Seeds a default region id and name the first time none is stored, so the label below
        // always has a value.
        var region = QuickSimpleIO.instance.getString("region_id")
        if (region == null) {
            QuickSimpleIO.instance.setString("region_id", "0")
            QuickSimpleIO.instance.setString("region_name", "北京")
        }

        var region_name = QuickSimpleIO.instance.getString("region_name")
        position_txt.text = region_name

        // Binds the download service on every start, pairing with the unbind in onStop.
        conService()
    }

    override fun onStop() {
        super.onStop()
        // Unbinding ends the binding only; the service was started separately by startService.
        connection?.let { unbindService(it) }
        connection = null
    }

    // Forwards the result to the current page's fragment, then handles the city and install
    // request codes itself.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (pagerAdapter != null) {
            val fragment = pagerAdapter?.getItem(main_pager.currentItem)
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == CITY_LIST_REQUEST) {
            // The casts assume pages 0, 2 and 3 hold these fragment types. Each refresh reloads
            // content for the newly chosen region.
            var homeFragment = pagerAdapter?.getItem(0) as HomeFragment
            homeFragment.getMainPageImgs()

            var littleThingFragment = pagerAdapter?.getItem(2) as LittleThingFragment
            littleThingFragment.getLittleThing()

            var shopFragment = pagerAdapter?.getItem(3) as DDShoppingMallFragment
            shopFragment.getShopList()
        }

        // Returning from the settings page, the install is retried only if the grant is now
        // present and the file still passes the signature comparison.
        if (requestCode == 10086 && packageManager.canRequestPackageInstalls() && isSignedLikeThisApp(saveApkDir + apkName)) {
            DownloadUtils.installAPK(this@MainActivity, saveApkDir + apkName)
        }
    }

    // The update SDK's callbacks are empty; update checks go through GetNewVersionPresenter
    // instead.
    override fun onCheckComplete() {
    }

    override fun onNoUpdateFound() {
    }

    // Starts at 0, so the first back press always shows the toast.
    private var firstPressedTime: Long = 0
    override fun onBackPressed() {
        val secondPressedTime = System.currentTimeMillis()
        // Presses at t and t+1500 ms exit. A second press at t+2500 ms shows the toast again and
        // restarts the window from that press.
        if (secondPressedTime - firstPressedTime < 2000) {
            super.onBackPressed()
        } else {
            toast("再按一次退出")
            firstPressedTime = secondPressedTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference so it does not outlive this activity.
        instance = null
    }

}
