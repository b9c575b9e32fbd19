/*
 * Declares region lookups keyed by the access token. Provinces come back as a flat String map;
 * cities by pid and areas by cid come back as maps of String maps, the same shapes App.transArea
 * parses from stored JSON. getRegionList yields a RegionList.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.RegionList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface IRegionBiz {

    fun getProvince(token: String,
                     subscriber: CustomNetSubscriber<Map<String, String>>): Disposable

    fun getCity(token: String,
                pid: String,
                subscriber: CustomNetSubscriber<Map<String, Map<String, String>>>): Disposable

    fun getArea(token: String,
                cid: String,
                subscriber: CustomNetSubscriber<Map<String, Map<String, String>>>): Disposable

    fun getRegionList(token: String, subscriber: CustomNetSubscriber<RegionList>): Disposable


}
