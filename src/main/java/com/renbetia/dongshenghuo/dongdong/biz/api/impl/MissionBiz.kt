/*
 * Sends the mission, order, payment, coupon and income requests through the inherited netService
 * and hands each result to the caller's subscriber. Every method follows the same path: it builds
 * a request, calls one netService endpoint, applies an RxHelper transformer and subscribes the
 * given observer. It then returns the Disposable that observer holds, so the caller can cancel the
 * call. Some methods serialize their request with Gson into an explicit JSON RequestBody, while
 * others pass the request object straight to netService. Two methods also read the stored
 * region_id.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.google.gson.Gson
import com.renbetia.dongshenghuo.dongdong.biz.api.IMissionBiz
import com.renbetia.dongshenghuo.dongdong.model.CouponItem
import com.renbetia.dongshenghuo.dongdong.model.DiscountCoupon
import com.renbetia.dongshenghuo.dongdong.model.EditModelRequest
import com.renbetia.dongshenghuo.dongdong.model.GetDataListRequest1
import com.renbetia.dongshenghuo.dongdong.model.IdTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.IndexData
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgList
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgsRequest
import com.renbetia.dongshenghuo.dongdong.model.NewCreateOrderRequest
import com.renbetia.dongshenghuo.dongdong.model.OrderList
import com.renbetia.dongshenghuo.dongdong.model.OrderPayRequest
import com.renbetia.dongshenghuo.dongdong.model.ShareCode
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.model.TradeItem
import com.renbetia.dongshenghuo.dongdong.model.UserLinkIncome
import com.renbetia.dongshenghuo.dongdong.model.WxResult
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.NetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper

import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

class MissionBiz : BaseBiz(), IMissionBiz {
    override fun getDiscountCoupon(token: String,
                                   observer: CustomNetSubscriber<DiscountCoupon>): Disposable {
        val gson = Gson()
        // A new Gson is built on each call, and the JSON is wrapped in a RequestBody with an
        // explicit UTF-8 JSON media type, so this endpoint receives a raw body rather than a
        // request object.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson
                .toJson(TokenRequest(token)))
        netService.getDiscountCoupon(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        // Read right after subscribe, so this relies on the subscriber having stored its
        // Disposable during subscription; if it is still null, !! throws NullPointerException, and
        // the same holds for every method here.
        return observer.disposable!!
    }

    override fun getMainPageImgs(token: String, type: String, observer: CustomNetSubscriber<MainPageImgList>): Disposable {
        // Precondition: a region_id must already be stored in QuickSimpleIO; if it is missing, !!
        // throws before any request is built or sent.
        val id = QuickSimpleIO.instance.getString("region_id")!!
        val gson = Gson()
        val data = gson.toJson(MainPageImgsRequest(token, type, id))
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data)
        netService.getMainImages(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun myOrderList(token: String, page_num: String, page_size: String, observer: CustomNetSubscriber<OrderList>): Disposable {
        val id = QuickSimpleIO.instance.getString("region_id")!!
        val gson = Gson()
        // Page size goes before page number in this constructor call, followed by the region id.
        val data = gson.toJson(GetDataListRequest1(token, page_size, page_num, id))
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data)
        netService.getOrderList(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun createWxOrderNew(token: String, item_id: String, quantity: String, address_id: String, observer: CustomNetSubscriber<WxResult>): Disposable {
        val gson = Gson()
        // Orders a concrete item, quantity and address; this wx variant expects a WxResult back,
        // while the ali variant below yields a String for the same request.
        val data = gson.toJson(NewCreateOrderRequest(token, item_id, quantity, address_id))
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data)
        netService.wxPayOrderNew(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun createAliOrderNew(token: String, item_id: String, quantity: String, address_id: String, observer: CustomNetSubscriber<String>): Disposable {
        val gson = Gson()
        val data = gson.toJson(NewCreateOrderRequest(token, item_id, quantity, address_id))
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data)
        netService.aliPayOrderNew(body).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun createAliOrder(token: String, money: Float, model: Int,
                                observer: CustomNetSubscriber<String>): Disposable {
        // Unlike the New variants, this sends an amount and a model in an OrderPayRequest object
        // instead of a hand-built JSON body.
        netService.aliPayOrder(OrderPayRequest(token, money, model)).compose(
                RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun createWxOrder(token: String, money: Float, model: Int,
                               observer: CustomNetSubscriber<WxResult>): Disposable {
        netService.wxPayOrder(OrderPayRequest(token, money, model)).compose(
                RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun index(token: String, observer: CustomNetSubscriber<IndexData>): Disposable {
        netService.index(TokenRequest(token)).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun tradeList(token: String, observer: CustomNetSubscriber<List<TradeItem>>): Disposable {
        netService.tradeList(TokenRequest(token)).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun userLinkIncome(token: String, observer: CustomNetSubscriber<UserLinkIncome>): Disposable {
        netService.userLinkIncome(TokenRequest(token)).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun couponList(token: String, observer: CustomNetSubscriber<List<CouponItem>>): Disposable {
        netService.couponList(TokenRequest(token)).compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun useCoupon(token: String, id: String, observer: CustomNetSubscriber<String>): Disposable {
        // The id arrives as a String and is parsed with toLong() here, so a non-numeric id such as
        // "a1" throws NumberFormatException before any request is made.
        netService.useCoupon(IdTokenRequest(id.toLong(), token)).compose(RxHelper
                .singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun shareCode(token: String, observer: NetSubscriber<ShareCode>): Disposable {
        // Unlike the other methods, this takes a plain NetSubscriber and uses
        // RxHelper.singleModeThreadNormal() instead of singleModeThread().
        netService.shareCode(TokenRequest(token)).compose(RxHelper.singleModeThreadNormal()).subscribe(observer)
        return observer.disposable!!
    }

    override fun editModel(token: String, model: Int, observer: CustomNetSubscriber<String>): Disposable {
        // Sends the chosen model as an Int together with the token; the response is typed as a
        // String.
        netService.editModel(EditModelRequest(token, model)).compose(RxHelper.singleModeThread()
        ).subscribe(observer)
        return observer.disposable!!
    }

}
