/*
 * Fetches shop data by turning each request model into JSON with a new Gson and posting it through
 * netService as an application/json UTF-8 RequestBody. The call then goes through
 * RxHelper.singleModeThread to the caller's CustomNetSubscriber, and the method returns that
 * subscriber's Disposable.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.google.gson.Gson
import com.renbetia.dongshenghuo.dongdong.biz.api.IShopBiz
import com.renbetia.dongshenghuo.dongdong.model.GetDataListRequest1
import com.renbetia.dongshenghuo.dongdong.model.IdSTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.ShopDetail
import com.renbetia.dongshenghuo.dongdong.model.ShopList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class ShopBiz : BaseBiz(), IShopBiz {
    override fun shopDetail(token: String, id: String, observer: CustomNetSubscriber<ShopDetail>): Disposable {
        // IdSTokenRequest takes the String id first and the token second, the reverse of the
        // parameter order.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(IdSTokenRequest(id, token)))
        netService.shopDetail(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }


    override fun shopList(token: String, page_size: String, page_num: String, observer: CustomNetSubscriber<ShopList>): Disposable {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                Gson().toJson(GetDataListRequest1(token, page_size, page_num, QuickSimpleIO.instance.getString("region_id")!!)))
        netService.shopList(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }
}
