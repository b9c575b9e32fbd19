/*
 * Completes a device binding. It collects a code passed in the intent, an address picked in
 * AddressListActivity, an employee id typed by the user and the latest location fix, then hands
 * them to BindDevicePresenter.bind. The address arrives through onActivityResult and is kept in
 * addressItem, and the fix arrives through mListener and is kept in bdLocation. Location updates
 * start in onStart and stop in onStop, so the fix only refreshes while the screen is visible. A
 * successful bind closes the screen.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.presenter.BindDevicePresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.LocationService
import com.renbetia.dongshenghuo.dongdong.tools.toast

class BindSuccessActivity : BaseActivity() {

    private var presenter: BindDevicePresenter? = null

    private var addressItem: AddressItem? = null

    private var code: String? =null

    /**
     * Last fix delivered to mListener. It stays null until the first callback arrives, and in that
     * case bind receives null longitude and latitude.
     */
    private var bdLocation: BDLocation? = null
    private var locationService: LocationService? = null


    private val mListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation?) {
            this@BindSuccessActivity.bdLocation = bdLocation
        }
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        presenter = BindDevicePresenter(this)
        // Read from the "code" extra, shown as-is and later passed unchanged to bind; it is null
        // if the extra is absent.
        code = intent.getStringExtra("code")
        findViewById<TextView>(R.id.bind_success_no).text = code
        findViewById<TextView>(R.id.bind_success_address).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val intent = Intent(this@BindSuccessActivity, AddressListActivity::class.java)
                        // The same request code is sent as the "addressReq" extra and used as the
                        // result request code, so onActivityResult can match the reply.
                        intent.putExtra("addressReq", AddressListActivity.addressReq)
                        startActivityForResult(intent, AddressListActivity.addressReq)
                    }
                })

        findViewById<Button>(R.id.bind_success_finish).setOnClickListener(
                object  : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Checks run address first, then employee id. The first check that fails
                        // shows a toast and returns before any request is sent. TextUtils.isEmpty
                        // only rejects empty text, so an id made only of spaces passes.
                        if(addressItem == null){
                            toast("请选择地址～")
                            return
                        }
                        if(TextUtils.isEmpty(findViewById<EditText>(R.id.employee_id).text.toString())){
                            toast("请输入员工编号～")
                            return
                        }
                        // The address parts are joined with no separator: province "P", city "",
                        // area "Q" and address "R" give "PQR". onActivityResult builds the visible
                        // label the same way.
                        presenter?.bind(code,
                                StringBuilder().append(addressItem?.province_name).append("").append(if(addressItem?.city_name == "") "" else addressItem?.city_name).append("").append(if(addressItem?.area_name == "") "" else addressItem?.area_name).append("").append(addressItem?.address).toString(),
                                bdLocation?.longitude,
                                bdLocation?.latitude,
                                findViewById<EditText>(R.id.employee_id).text.toString(),
                                object : IBaseView<String>{
                                    override fun onSuccess(result: String?) {
                                        finish()
                                    }

                                    override fun onFail() {

                                    }
                                }
                                )
                    }
                })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a RESULT_OK reply to the address request replaces addressItem and the label; a
            // cancelled pick keeps the previous choice.
            AddressListActivity.addressReq -> if (resultCode == Activity.RESULT_OK) {
                addressItem = data?.getSerializableExtra("addressItem") as AddressItem
                findViewById<TextView>(R.id.bind_success_address).text = StringBuilder().append(addressItem?.province_name).append("").append(if(addressItem?.city_name == "") "" else addressItem?.city_name).append("").append(if(addressItem?.area_name == "") "" else addressItem?.area_name).append("").append(addressItem?.address).toString()

            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bind_success
    }

    override fun onStart() {
        super.onStart()
        // Fetched from App on every start. If it is null, no fix is requested and bdLocation keeps
        // its previous value.
        locationService = (application as App).locationService
        if (locationService != null) {
            locationService?.registerListener(mListener)
        }
        //注册监听
        val type = intent.getIntExtra("from", 0)
        if (type == 0) {
            if (locationService != null) {
                locationService?.setLocationOption(locationService!!.getDefaultLocationClientOption())
            }
        } else if (type == 1) {
            if (locationService != null) {
                locationService?.setLocationOption(locationService!!.option)
            }
        }
        if (locationService != null) {
            locationService?.start()
        }
    }

    override fun onStop() {
        // The listener is removed and the service stopped before super.onStop, so mListener is no
        // longer called once the screen is hidden.
        if (locationService != null) {
            locationService?.unregisterListener(mListener)
        }
        if (locationService != null) {
            locationService?.stop()
        }
        super.onStop()
    }

    override fun getSubTitle(): CharSequence? {
        return "咚咚净水"
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
