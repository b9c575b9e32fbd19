/*
 * Requests one page of the little-thing list from LittleThingBiz, sending the session token.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.ILittleThingBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.LittleThingBiz
import com.renbetia.dongshenghuo.dongdong.model.LittleThingList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class LittleThingPresenter(ac: Activity): BasePresenter(ac) {
    private var biz : ILittleThingBiz? = LittleThingBiz()

    /**
     * Page size and page number are strings, passed on unparsed in the order token, page_size,
     * page_num; the LittleThingList result goes to the view.
     */
    fun getLittleThingList(page_size: String, page_num: String, view: IBaseView<LittleThingList>) {
        mCompositeDisposable?.add(
            biz?.littleThingList(token, page_size, page_num,
                CustomNetSubscriber(ac, view, false))
        )
    }
}
