/*
 * Lists the user's saved addresses, deletes one, or sets one as the default; each call reads the
 * current token and reports to the view it is given.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IAddressBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.AddressBiz
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class AddressListPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IAddressBiz? = AddressBiz()

    fun getAddressList(view: IBaseView<List<AddressItem>>) {
        // The list fetch passes false as the subscriber's third argument, while the delete and
        // default calls pass true.
        mCompositeDisposable?.add(biz?.addressList(token, CustomNetSubscriber(ac, view, false)))
    }

    fun delAddress(id: Long, view: IBaseView<String>) {
        mCompositeDisposable?.add(biz?.delAddress(token, id, CustomNetSubscriber(ac, view, true)))
    }

    fun setAddressDefault(id: Long, view: IBaseView<String>) {
        mCompositeDisposable?.add(biz?.defaultAddress(token, id, CustomNetSubscriber(ac, view, true)))
    }
}
