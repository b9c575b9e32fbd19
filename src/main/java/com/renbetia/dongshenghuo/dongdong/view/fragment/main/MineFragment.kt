/*
 * Shows the user's account page. It fetches account details through GetUserDetailPresenter, fills
 * the name, address, code, points and round avatar views, and opens other activities from its menu
 * entries. The photo helper and presenter are created in onViewCreated, so start() does nothing
 * before then. start() runs again when the page becomes visible, on pull-to-refresh, and when the
 * photo helper reports success. Tapping the avatar first checks permissions through
 * EasyPermissions, and the annotated cameraTask runs again once all three permissions are granted.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.event.PhotoOperationListener
import com.renbetia.dongshenghuo.dongdong.event.impl.PhotoHelper
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.presenter.GetUserDetailPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.GlideCircleTransform
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.setSchemes
import com.renbetia.dongshenghuo.dongdong.view.activity.CouponActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.CustomServiceActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.IncomeActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MyBalanceActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MyOrderListActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MyTaskActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.PointListActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.ProfileActivity

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MineFragment : Fragment(),EasyPermissions.PermissionCallbacks,PhotoHelper.OnPhotoCallback{

    /**
     * Reloads the account details through start() whenever the photo helper reports success.
     */
    override fun onSuccess() {
        start()
    }


    /**
     * Both stay null if the fragment has no activity when its view is created; every use goes
     * through ?. so the calls are skipped in that case.
     */
    var photoHelper: PhotoOperationListener?=null
    var presenter: GetUserDetailPresenter? = null
    companion object {
        const val REQUEST_CAMERA_PERM = 101
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity!=null){
            photoHelper = PhotoHelper(activity!!, this)
            presenter = GetUserDetailPresenter(activity!!)
        }
        view.findViewById<SwipeRefreshLayout>(R.id.mine_refresh)?.setSchemes()
        // The spinner is turned off at once rather than when the response arrives, so the gesture
        // only triggers a reload and never waits on the network.
        view.findViewById<SwipeRefreshLayout>(R.id.mine_refresh)?.setOnRefreshListener(){
            view.findViewById<SwipeRefreshLayout>(R.id.mine_refresh)?.isRefreshing=false
            start()
        }
        view.findViewById<ImageView>(R.id.mine_icon)?.setOnClickListener {
            cameraTask()
        }
        view.findViewById<TextView>(R.id.mine_detail)?.setOnClickListener {
            startActivity(Intent(activity,MyBalanceActivity::class.java))
        }
        view.findViewById<TextView>(R.id.point_list)?.setOnClickListener {
            startActivity(Intent(activity,PointListActivity::class.java))
        }
        view.findViewById<TextView>(R.id.mine_coupon)?.setOnClickListener {
            startActivity(Intent(activity,CouponActivity::class.java))
        }
        view.findViewById<TextView>(R.id.mine_income)?.setOnClickListener {
            startActivity(Intent(activity,IncomeActivity::class.java))
        }
        view.findViewById<TextView>(R.id.mine_setting)?.setOnClickListener {
            startActivity(Intent(activity,ProfileActivity::class.java))
        }
        view.findViewById<TextView>(R.id.mine_service)?.setOnClickListener {
            startActivity(Intent(activity,CustomServiceActivity::class.java))
        }
        view.findViewById<TextView>(R.id.mine_order)?.setOnClickListener {
            startActivity(Intent(activity,MyOrderListActivity::class.java))
        }
        view.findViewById<TextView>(R.id.mine_task)?.setOnClickListener {
            startActivity(Intent(activity,MyTaskActivity::class.java))
        }

    }

    /**
     * setUserVisibleHint can be called before onViewCreated, while presenter is still null and
     * start() does nothing; once the view exists, the data is fetched again each time the page
     * becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint){
            start()
        }
    }

    /**
     * Requests the account. On success it caches the account in App and writes the point value to
     * QuickSimpleIO before reading it back for display; on failure the views keep their old
     * content.
     */
    fun start() {
        presenter?.getUserDetail(object : IBaseView<Account> {
            override fun onSuccess(result: Account?) {
                // A null point is stored as "0", so the points label never shows null.
                QuickSimpleIO.getInstance().setString("point",result!!.point?:"0")
                App.getInstance().setAccountInfo(result)
                // Characters 3 to 6 are masked, e.g. 12345678901 becomes 123****8901; replaceRange
                // needs the phone to have at least 7 characters.
                view?.findViewById<TextView>(R.id.mine_user)?.text = result.phone?.replaceRange(3,7,"****")
                view?.findViewById<TextView>(R.id.mine_address)?.text = result.info?.address?:"暂未填写"
                view?.findViewById<TextView>(R.id.mine_code)?.text = "咚咚编号："+result.id
                view?.findViewById<TextView>(R.id.integral)?.text = "积分："+QuickSimpleIO.getInstance().getString("point")
                // The avatar is cropped to a circle and cached on disk in every form, and the
                // default icon shows until it loads.
                Glide.with(activity)
                        .load(result.head_img)
                        .placeholder(R.drawable.user_icon_default)
                        .transform(GlideCircleTransform(activity))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view?.findViewById<ImageView>(R.id.mine_icon)!!)
            }

            override fun onFail() {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to the photo helper, whatever its request code.
        photoHelper?.handleActivityResult(requestCode,resultCode,data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and run
        // the @AfterPermissionGranted method for this request code again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private fun cameraTask() {
        // All three permissions must be held before the photo helper opens; otherwise they are
        // requested together with the rationale text, and the outcome comes back through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions( activity, Manifest.permission.CAMERA ,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            photoHelper?.show()
        } else {
            EasyPermissions.requestPermissions(
                            this,
                            "需要请求读取文件的权限",
                            REQUEST_CAMERA_PERM,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    // cameraTask runs again through its @AfterPermissionGranted.
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only when a permission was denied permanently; an ordinary
        // denial does nothing, and the next tap on the avatar asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this, "当前App需要申请权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null /* click listener */)
                    .setRequestCode(requestCode)
                    .build()
                    .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy rather than onDestroyView, so the presenter is released only when
        // the fragment itself is destroyed, not when its view is.
        presenter?.unSubscriber()
    }
}
