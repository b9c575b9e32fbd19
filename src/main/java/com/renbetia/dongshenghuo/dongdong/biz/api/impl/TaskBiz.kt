/*
 * Issues task and point requests to netService. Each method serializes a request model to a JSON
 * RequestBody with Gson, sends it, applies RxHelper.singleModeThread, subscribes the given
 * CustomNetSubscriber and returns the Disposable it holds. getPointStatus and addPoint send the
 * same PointRequest shape to different endpoints, one returning a PointStatus and the other a
 * plain String.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.google.gson.Gson
import com.renbetia.dongshenghuo.dongdong.biz.api.ITaskBiz
import com.renbetia.dongshenghuo.dongdong.model.GetDataListRequest2
import com.renbetia.dongshenghuo.dongdong.model.PointList
import com.renbetia.dongshenghuo.dongdong.model.PointRequest
import com.renbetia.dongshenghuo.dongdong.model.PointStatus
import com.renbetia.dongshenghuo.dongdong.model.TaskList
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskBiz : BaseBiz(), ITaskBiz {
    override fun getTaskList(token: String, observer: CustomNetSubscriber<TaskList>): Disposable {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , Gson().toJson(TokenRequest(token)))
        netService.getTaskList(body)
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        // The !! throws NullPointerException if the subscriber has not stored a Disposable by the
        // time subscribe returns.
        return observer.disposable!!
    }


    override fun getPointList(token: String, page_size: String, page_num: String, observer: CustomNetSubscriber<PointList>): Disposable {
        // page_size and page_num stay strings and are passed through unparsed; unlike the shop
        // list request, no region id is added.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , Gson().toJson(GetDataListRequest2(token, page_size, page_num)))
        netService.getPointList(body)
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.disposable!!
    }

    /**
     * Builds the same PointRequest as addPoint, in the order token, type, item_id, so both methods
     * must change together if that model's field order changes.
     */
    override fun getPointStatus(token: String, type: String, item_id: String, observer: CustomNetSubscriber<PointStatus>): Disposable {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , Gson().toJson(PointRequest(token, type, item_id)))
        netService.getPointStatus(body)
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.disposable!!
    }

    override fun addPoint(token: String, type: String, item_id: String, observer: CustomNetSubscriber<String>): Disposable {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , Gson().toJson(PointRequest(token, type, item_id)))
        netService.addPoint(body)
                .compose(RxHelper.singleModeThread())
                .subscribe(observer)
        return observer.disposable!!
    }
}
