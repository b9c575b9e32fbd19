/*
 * Fetches the withdrawal-method map, converts it to BankTypeItem objects and saves them as JSON in
 * local storage rather than returning them.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.google.gson.Gson
import com.renbetia.dongshenghuo.dongdong.biz.api.IBankBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.BankBiz
import com.renbetia.dongshenghuo.dongdong.model.BankTypeItem
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO

class BankListPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IBankBiz? = BankBiz()

    //选择提现方式列表
    fun getBankList() {
        mCompositeDisposable?.add(biz?.getBankList(CustomNetSubscriber(ac, object : IBaseView<Map<String, String>?> {
            override fun onSuccess(result: Map<String, String>?) {
                val list: MutableList<BankTypeItem> = mutableListOf()
                // Entry k to v becomes BankTypeItem(v, k); a null result makes !! throw, and an
                // empty map stores an empty JSON array.
                for ((key, value) in result!!) {
                    list.add(BankTypeItem(value, key))
                }
                QuickSimpleIO.getInstance().setString("bankTypeList", Gson().toJson(list))
            }

            // Failure leaves any earlier stored list in place.
            override fun onFail() {

            }
        }, false)))
    }
}
