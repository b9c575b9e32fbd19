/*
 * Declares task list and point requests keyed by the access token; getPointList pages with String
 * size and number, size first.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.PointList
import com.renbetia.dongshenghuo.dongdong.model.PointStatus
import com.renbetia.dongshenghuo.dongdong.model.TaskList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface ITaskBiz {

    fun getTaskList(token: String, subscriber: CustomNetSubscriber<TaskList>): Disposable

    /**
     * Takes the same type and item_id pair as getPointStatus, with the result delivered as a
     * String.
     */
    fun addPoint(token: String, type: String, item_id: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun getPointList(token: String, page_size: String, page_num: String, subscriber: CustomNetSubscriber<PointList>): Disposable

    /**
     * Returns a PointStatus for the type and item_id pair that addPoint also takes.
     */
    fun getPointStatus(token: String, type: String, item_id: String, subscriber: CustomNetSubscriber<PointStatus>): Disposable

}
