/*
 * Collects a repair report with a location, a fault type and a description, then sends it through
 * a RepairFeedbackPresenter. The location comes back from AddressListActivity as a result, and the
 * fault type comes from a bottom text picker that calls back into this activity. Submission goes
 * ahead only when checkParam finds all three fields non-empty. A successful report closes the
 * screen.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.RepairFeedbackPresenter
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.renbetia.dongshenghuo.dongdong.view.view.popup.BottomPopupTextPicker

class RepairActivity : BaseActivity(), BottomPopupTextPicker.OnTextSelectedListener {

    private var contentPicker: BottomPopupTextPicker? = null

    private var presenter: RepairFeedbackPresenter? = null

    /**
     * These are the only choices shown in the picker, and the chosen string is sent to the server
     * exactly as written.
     */
    private var conditions: ArrayList<String> = arrayListOf("漏水", "漏电", "其他")

    /**
     * The picker calls this when a choice is made; the index is ignored and only the text goes
     * into the field.
     */
    override fun onTextSelected(selectedIndex: Int, item: String?) {
        findViewById<TextView>(R.id.repair_condition).text = item
    }

    override fun getLayoutRes() = R.layout.activity_repair

    override fun getSubTitle() = "咚咚报修"

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        presenter = RepairFeedbackPresenter(this)

        contentPicker = BottomPopupTextPicker(this, this)

        // Shows the stored device code; this label is not part of the submitted report.
        findViewById<TextView>(R.id.repair_user_no).text = "咚咚编号： " + QuickSimpleIO.getInstance().getString("user_device_code")

        findViewById<TextView>(R.id.repair_locate).setOnClickListener {
            val intent = Intent(this, AddressListActivity::class.java)
            intent.putExtra("addressReq", AddressListActivity.addressReq)
            // The same code is sent both as an extra and as the request code, and onActivityResult
            // matches on the request code.
            startActivityForResult(intent, AddressListActivity.addressReq)
        }

        findViewById<TextView>(R.id.repair_condition).setOnClickListener {
            // The keyboard is hidden first so it does not cover the bottom picker.
            hideInput(it)
            contentPicker?.show(conditions)
        }

        val description = findViewById<EditText>(R.id.repair_description)

        findViewById<Button>(R.id.repair_submit).setOnClickListener {
            if (!checkParam()) return@setOnClickListener

            // The location and condition are sent as the text currently shown in their TextViews,
            // so whatever is displayed is what gets submitted.
            presenter?.feedback(findViewById<TextView>(R.id.repair_locate).text.toString(),
                    findViewById<TextView>(R.id.repair_condition).text.toString(),
                    description.text.toString(), object : IBaseView<String> {
                override fun onSuccess(result: String?) {
                    finish()
                }

                override fun onFail() {
                }
            })
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results are ignored, and the previously shown location stays.
        if (requestCode == AddressListActivity.addressReq && resultCode == Activity.RESULT_OK) {
            val addressItem = data?.getSerializableExtra("addressItem") as AddressItem
            // Joins the parts with no separators; province "A", city "", area "B" and address "C"
            // give "ABC".
            findViewById<TextView>(R.id.repair_locate).text = "" + addressItem.province_name + "" + (if (addressItem.city_name == "") "" else addressItem.city_name) + "" + (if (addressItem.area_name == "") "" else addressItem.area_name) + "" + addressItem.address
        }
    }

    /**
     * Unlike the password screen, a failed check here only shows a toast and does not move focus.
     */
    private fun checkParam(): Boolean {
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.repair_locate).text.toString())) {
            toast("请选择您的位置～")
            return false
        }

        if (TextUtils.isEmpty(findViewById<TextView>(R.id.repair_condition).text.toString())) {
            toast("请选择故障现象～")
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.repair_description).text.toString())) {
            toast("请输入故障描述～")
            return false
        }

        return true
    }

    /**
     * Calls unSubscriber on the presenter when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }

}
