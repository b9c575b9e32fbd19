/*
 * Starts shop list and shop detail requests through the shop business layer. Each call hands its
 * result to the given view through a CustomNetSubscriber and adds the returned handle to the
 * presenter's disposable set.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.app.Activity
import com.renbetia.dongshenghuo.dongdong.biz.api.IShopBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.ShopBiz
import com.renbetia.dongshenghuo.dongdong.model.ShopDetail
import com.renbetia.dongshenghuo.dongdong.model.ShopList
import com.renbetia.dongshenghuo.dongdong.presenter.BasePresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class ShopPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IShopBiz = ShopBiz()

    fun getShopList(page_size: String, page_num: String, view: IBaseView<ShopList>) {
        // If mCompositeDisposable is null, the argument is not evaluated, so no request is made at
        // all.
        mCompositeDisposable?.add(biz?.shopList(token, page_size, page_num, CustomNetSubscriber(ac, view, false)))
    }

    fun getShopDetail(id: String, view: IBaseView<ShopDetail>) {
        mCompositeDisposable?.add(biz?.shopDetail(token, id, CustomNetSubscriber(ac, view, false)))
    }
}
