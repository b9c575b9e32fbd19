/*
 * Lets the user fill in a new address or edit an existing one. When an AddressItem arrives in the
 * intent extras, its fields prefill the form. The province, city and area selection is then
 * rebuilt from the province list cached under "province" in QuickSimpleIO. The bottom city picker
 * reports new choices through onCitySelected, which overwrites the same three fields. On submit,
 * checkParam validates the form and AddAddressPresenter sends the text fields plus the selected
 * codes and names; success sets RESULT_OK and closes the screen.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.presenter.AddAddressPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.isMobile
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.renbetia.dongshenghuo.dongdong.view.view.popup.BottomPopupCityPicker
import kotlinx.android.synthetic.main.activity_edit_address_new.*

class EditAddressNewActivity : BaseActivity(), BottomPopupCityPicker.OnCitySelectedListener {

    var presenter: AddAddressPresenter? = null
    private var cityPicker: BottomPopupCityPicker? = null
    var province: BottomPopupCityPicker.Province? = null
    var city: BottomPopupCityPicker.City? = null
    var area: BottomPopupCityPicker.Area? = null
    var addressItem : AddressItem? = null

    companion object {
        const val editReq = 0x9276
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        // Read before super.afterInject so that any base setup which calls getSubTitle already
        // knows whether this is an edit.
        addressItem = intent?.getSerializableExtra("addressItem") as AddressItem?
        super.afterInject(savedInstanceState)

        if (addressItem != null)
        {
            address_new_name.setText("" + addressItem?.name)
            address_new_phone.setText("" + addressItem?.phone)
            address_new_detail.setText("" + addressItem?.address)
            // Parts are joined with no separator, and a null city or area becomes empty text, so
            // province "P" with no city and area "A" shows "PA".
            address_new_area.setText("" + addressItem?.province_name +
                    "" + (if (addressItem?.city_name == null ) "" else addressItem?.city_name) +
                    "" + (if (addressItem?.area_name == null ) "" else addressItem?.area_name))

            // Restore the picker selection from the cached province list
            val provinceArr = QuickSimpleIO.getInstance().getString("province")
            val lt = object : TypeToken<List<BottomPopupCityPicker.Province>>() {}.type
            // Parses the cached JSON into the full province tree that the saved names and ids are
            // matched against.
            var p = Gson().fromJson<List<BottomPopupCityPicker.Province>>(provinceArr, lt)

            // Picks the cached entry equal to a Province built from the saved name and id; city
            // and area are then looked up inside it the same way.
            province = p[p.indexOf(BottomPopupCityPicker.Province(addressItem?.province_name, addressItem?.province_id))]

            val i1 = province?.city?.indexOf(BottomPopupCityPicker.City(addressItem?.city_name, addressItem?.city_id))
            // i1 is null when province or its city list is null, and -1 when the saved city is not
            // in that list (e.g. saved without a city); city then stays unset.
            if (i1 != null && i1 >= 0)
            {
                city = province?.city?.get(i1)
            }

            // When city stayed unset, i2 is null and area stays unset too; a result of -1 is
            // handled as for i1.
            val i2 = city?.area?.indexOf(BottomPopupCityPicker.Area(addressItem?.area_name, addressItem?.area_id))
            if (i2 != null && i2 >= 0)
            {
                area = city?.area?.get(i2)
            }
        }

        presenter = AddAddressPresenter(this)
        // The activity is both context and listener, so the picker's choices arrive in
        // onCitySelected.
        cityPicker = BottomPopupCityPicker(this, this)

        address_new_area.setOnClickListener {
            hideInput(it)
            cityPicker?.show()
        }

        address_new_submit.setOnClickListener {
            if(checkParam())
            {
                // The id is sent as text only when editing and is null for a new address; city and
                // area codes and names may be null because checkParam requires only a province.
                presenter?.addAddress(addressItem?.let { "" + it.id }, address_new_name.text.toString(), address_new_phone.text.toString(),
                        address_new_detail.text.toString(), province?.code, city?.code,
                        area?.code, province?.name, city?.name, area?.name, object : IBaseView<String> {
                    override fun onSuccess(result: String?) {
                        // Reports success to the starting activity before this screen closes; on
                        // failure the form stays open unchanged.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onFail() {}
                })
            }
        }
    }

    // Checks run in order and stop at the first failure, which shows a toast and returns false:
    // name, phone present, phone accepted by isMobile, detail, then a chosen province.
    internal fun checkParam() : Boolean
    {
        if (TextUtils.isEmpty(address_new_name.text.toString()))
        {
            toast("请输入联系人～")
            return false
        }
        if (TextUtils.isEmpty(address_new_phone.text.toString()))
        {
            toast("请输入联系电话～")
            return false
        }
        if (!isMobile(address_new_phone.text))
        {
            toast("请输入正确的电话号码～")
            return false
        }
        if (TextUtils.isEmpty(address_new_detail.text.toString()))
        {
            toast("请输入详细地址～")
            return false
        }

        if (province == null)
        {
            toast("请选择省市区地址～")
            return false
        }

        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_edit_address_new
    }

    override fun getSubTitle(): CharSequence? {
        return if (addressItem != null) "修改地址" else "新增地址"
    }

    // Replaces all three selections, nulls included, so a choice without an area clears an area
    // restored from the saved address.
    override fun onCitySelected(province: BottomPopupCityPicker.Province?, city: BottomPopupCityPicker.City?, region: BottomPopupCityPicker.Area?) {
        this.province = province
        this.city = city
        this.area = region
        address_new_area.text = "" + province?.name + "" + (if (city == null) "" else city.name) + "" + ( if (region == null) "" else region.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
