/*
 * Fetches province, city and area lookup maps from the region service and caches each as a JSON
 * string in QuickSimpleIO under its own key, and separately hands a RegionList to a caller's view.
 * The three cache requests report nothing to a caller, so their results can only be read back from
 * storage later.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.google.gson.Gson
import com.renbetia.dongshenghuo.dongdong.biz.api.IRegionBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.RegionBiz
import com.renbetia.dongshenghuo.dongdong.model.RegionList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO

class RegionPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IRegionBiz? = RegionBiz()

    /**
     * Starts three independent requests without waiting between them, so the cached maps may be
     * written in any order and a reader cannot assume all three keys exist yet.
     */
    fun getRegion() {
        getProvince()
        getCity()
        getArea()
    }

    fun getRegionList(view: IBaseView<in RegionList>) {
        mCompositeDisposable?.add(biz?.getRegionList(token, CustomNetSubscriber(ac, view, false)))
    }

    private fun getProvince() {
        mCompositeDisposable?.add(biz?.getProvince(token, CustomNetSubscriber(ac, object: IBaseView<Map<String, String>> {
            override fun onSuccess(result: Map<String, String>?) {
                // result!! throws if success arrives with a null body; on failure nothing is
                // written, so any earlier cached value stays.
                QuickSimpleIO.getInstance().setString("provinceMap", Gson().toJson(result!!))
            }

            override fun onFail() {
            }
        }, false)))
    }

    private fun getCity() {
        mCompositeDisposable?.add(biz?.getCity(token, "", CustomNetSubscriber(ac, object: IBaseView<Map<String, Map<String, String>>> {
            override fun onSuccess(result: Map<String, Map<String, String>>?) {
                QuickSimpleIO.getInstance().setString("cityMap", Gson().toJson(result!!))
            }

            override fun onFail() {
            }
        }, false)))
    }

    private fun getArea() {
        mCompositeDisposable?.add(biz?.getArea(token, "", CustomNetSubscriber(ac, object: IBaseView<Map<String, Map<String, String>>> {
            override fun onSuccess(result: Map<String, Map<String, String>>?) {
                QuickSimpleIO.getInstance().setString("areaMap", Gson().toJson(result!!))
            }

            override fun onFail() {
            }
        }, false)))
    }
}
