/*
 * Sends an add-address request with the form fields and the current token, reporting the outcome
 * to the given view.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IAddressBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.AddressBiz
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class AddAddressPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IAddressBiz? = AddressBiz()

    fun addAddress(id: String?, name: String, phone: String, address: String, province_id: String?, city_id: String?, area_id: String?, province_name: String?, city_name: String?, area_name: String?, view: IBaseView<String>) {
        // Region ids and names pass through unchanged, nulls included; the call joins the
        // disposable set so unSubscriber cancels it.
        mCompositeDisposable?.add(biz?.addAddress(token, id, name, phone, address, province_id, city_id, area_id,
                province_name, city_name, area_name, CustomNetSubscriber(ac, view, true)))
    }
}
