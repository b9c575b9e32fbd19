/*
 * Fetches a page of LittleThingList data. The request body is built by hand: GetDataListRequest1
 * is serialised with Gson into JSON with a UTF-8 content type, then composed and subscribed like
 * the other biz calls.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.google.gson.Gson
import com.renbetia.dongshenghuo.dongdong.biz.api.ILittleThingBiz
import com.renbetia.dongshenghuo.dongdong.model.GetDataListRequest1
import com.renbetia.dongshenghuo.dongdong.model.LittleThingList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper

import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

class LittleThingBiz : BaseBiz(), ILittleThingBiz{
    override fun littleThingList( token: String, page_size: String, page_num: String,observer: CustomNetSubscriber<LittleThingList>): Disposable {
        // region_id is read from QuickSimpleIO storage; the !! throws NullPointerException before
        // any request is sent if it is absent.
        netService.littleThingList(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                Gson().toJson(GetDataListRequest1(token,page_size,page_num,QuickSimpleIO.getInstance().getString("region_id")!!))))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.getDisposable()!!
    }

}
