/*
 * Declares the requests for the home page, ordering, sharing, income, coupons, trades and banners,
 * each keyed by the access token and returning a Disposable for the subscribed result.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.CouponItem
import com.renbetia.dongshenghuo.dongdong.model.DiscountCoupon
import com.renbetia.dongshenghuo.dongdong.model.IndexData
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgList
import com.renbetia.dongshenghuo.dongdong.model.OrderList
import com.renbetia.dongshenghuo.dongdong.model.ShareCode
import com.renbetia.dongshenghuo.dongdong.model.TradeItem
import com.renbetia.dongshenghuo.dongdong.model.UserLinkIncome
import com.renbetia.dongshenghuo.dongdong.model.WxResult
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.NetSubscriber
import io.reactivex.disposables.Disposable

interface IMissionBiz {

    fun editModel(token: String, model: Int, subscriber: CustomNetSubscriber<String>): Disposable

    fun index(token: String, subscriber: CustomNetSubscriber<IndexData>): Disposable

    /**
     * Orders by the item_id, quantity and address_id Strings and yields a WxResult, while the Ali
     * variant with the same arguments yields a plain String.
     */
    fun createWxOrderNew(token: String, item_id: String, quantity: String, address_id: String, subscriber: CustomNetSubscriber<WxResult>): Disposable

    /**
     * Takes money as a Float with an Int model, in place of an item and address.
     */
    fun createWxOrder(token: String, money: Float, model: Int, subscriber: CustomNetSubscriber<WxResult>): Disposable

    fun createAliOrderNew(token: String, item_id: String, quantity: String, address_id: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun createAliOrder(token: String, money: Float, module: Int, subscriber: CustomNetSubscriber<String>): Disposable

    /**
     * The only method here that takes a NetSubscriber rather than a CustomNetSubscriber.
     */
    fun shareCode(token: String, subscriber: NetSubscriber<ShareCode>): Disposable

    fun userLinkIncome(token: String, subscriber: CustomNetSubscriber<UserLinkIncome>): Disposable

    fun couponList(token: String, subscriber: CustomNetSubscriber<List<CouponItem>>): Disposable

    fun tradeList(token: String, subscriber: CustomNetSubscriber<List<TradeItem>>): Disposable

    /**
     * Page number comes before page size here, the reverse of the order used by ILittleThingBiz
     * and IShopBiz.
     */
    fun myOrderList(token: String, page_num: String, page_size: String, subscriber: CustomNetSubscriber<OrderList>): Disposable

    fun useCoupon(token: String, id: String, subscriber: CustomNetSubscriber<String>): Disposable

    fun getDiscountCoupon(token: String, subscriber: CustomNetSubscriber<DiscountCoupon>): Disposable

    /**
     * type is a String passed through with the token, and the result arrives as a MainPageImgList.
     */
    fun getMainPageImgs(token: String, type: String, subscriber: CustomNetSubscriber<MainPageImgList>): Disposable
}
