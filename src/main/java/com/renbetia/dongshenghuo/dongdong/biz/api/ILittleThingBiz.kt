/*
 * Declares one paged list request whose page size and page number are Strings, passed size first,
 * with a LittleThingList delivered to the subscriber.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.LittleThingList
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface ILittleThingBiz {

    fun littleThingList(token: String, page_size: String, page_num: String, subscriber: CustomNetSubscriber<LittleThingList>): Disposable

}
