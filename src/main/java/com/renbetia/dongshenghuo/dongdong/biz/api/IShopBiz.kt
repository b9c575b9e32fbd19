/*
 * Declares paged shop listing and shop detail requests; page size comes before page number and
 * both are Strings, and the callback parameter is named observer although it is typed
 * CustomNetSubscriber.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.ShopDetail
import com.renbetia.dongshenghuo.dongdong.model.ShopList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface IShopBiz {

    fun shopList(token: String, page_size: String, page_num: String, observer: CustomNetSubscriber<ShopList>): Disposable

    fun shopDetail(token: String, id: String, observer: CustomNetSubscriber<ShopDetail>): Disposable

}
