/*
 * Fetches region data through netService: a region list, plus province, city and area lookups
 * keyed by a parent id. Each method subscribes the caller's CustomNetSubscriber and returns its
 * Disposable. Provinces come back as a flat String map, while cities and areas come back as nested
 * maps.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.google.gson.Gson
import com.renbetia.dongshenghuo.dongdong.biz.api.IRegionBiz
import com.renbetia.dongshenghuo.dongdong.model.CidTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.PidTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.RegionList
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper

import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

class RegionBiz : BaseBiz(), IRegionBiz {
    override fun getRegionList(token: String, observer: CustomNetSubscriber<RegionList>): Disposable {
        val gson = Gson()
        // Only getRegionList serializes its TokenRequest by hand with Gson into a UTF-8 JSON
        // RequestBody; the lookups below pass request objects directly.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson
                .toJson(TokenRequest(token)))
        netService.getRegionList(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun getProvince(token: String, observer: CustomNetSubscriber<Map<String, String>>): Disposable {
        netService.kRegionProvince(TokenRequest(token)).compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.disposable!!
    }

    override fun getCity(token: String, pid: String, observer: CustomNetSubscriber<Map<String, Map<String, String>>>): Disposable {
        // The pid goes first and the token second in PidTokenRequest; getArea uses the same order
        // with cid.
        netService.kRegionCity(PidTokenRequest(pid, token)).compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.disposable!!
    }

    override fun getArea(token: String, cid: String, observer: CustomNetSubscriber<Map<String, Map<String, String>>>): Disposable {
        netService.kRegionArea(CidTokenRequest(cid, token)).compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.disposable!!
    }

}
