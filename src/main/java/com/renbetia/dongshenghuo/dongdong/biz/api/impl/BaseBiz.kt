/*
 * netService calls RetrofitFactory.getInstance().getService() on every access; nothing is cached
 * in this class.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.biz.assist.DNetService
import com.renbetia.dongshenghuo.dongdong.biz.assist.RetrofitFactory

open class BaseBiz{

    val netService: DNetService
        get() = RetrofitFactory.getInstance().getService()
}
