/*
 * Wraps the task service's point and task endpoints: querying point status for an item, adding a
 * point, paging through the point list and loading the task list. Each method sends the inherited
 * token and routes the reply to the caller's view through CustomNetSubscriber, with false as its
 * last argument in every case.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.ITaskBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.TaskBiz
import com.renbetia.dongshenghuo.dongdong.model.PointList
import com.renbetia.dongshenghuo.dongdong.model.PointStatus
import com.renbetia.dongshenghuo.dongdong.model.TaskList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class TaskPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: ITaskBiz? = TaskBiz()

    fun getPointStauts(type: String, item_id: String, view: IBaseView<in PointStatus>) {
        mCompositeDisposable?.add(biz?.getPointStatus(token, type, item_id, CustomNetSubscriber(ac, view, false)))
    }

    /**
     * Takes the same type and item_id pair as getPointStauts, but only a String comes back to the
     * view.
     */
    fun addPoint(type: String, item_id: String, view: IBaseView<in String>) {
        mCompositeDisposable?.add(biz?.addPoint(token, type, item_id, CustomNetSubscriber(ac, view, false)))
    }

    /**
     * page_size and page_num are forwarded as the given strings, with no range or format check
     * here.
     */
    fun getPointList(page_size: String, page_num: String, view: IBaseView<in PointList>) {
        mCompositeDisposable?.add(biz?.getPointList(token, page_size, page_num, CustomNetSubscriber(ac, view, false)))
    }

    fun getTaskList(view: IBaseView<in TaskList>) {
        mCompositeDisposable?.add(biz?.getTaskList(token, CustomNetSubscriber(ac, view, false)))
    }
}
