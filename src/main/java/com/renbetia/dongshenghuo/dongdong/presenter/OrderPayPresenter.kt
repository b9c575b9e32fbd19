/*
 * Wraps MissionBiz calls for payment and orders: changing the model, creating Ali and Wx orders,
 * listing orders and fetching discount coupons. Every call sends the token, gives its result to
 * the caller's view and adds the request to mCompositeDisposable. Only editModel passes true as
 * the subscriber's third argument.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IMissionBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.MissionBiz
import com.renbetia.dongshenghuo.dongdong.model.DiscountCoupon
import com.renbetia.dongshenghuo.dongdong.model.OrderList
import com.renbetia.dongshenghuo.dongdong.model.WxResult
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class OrderPayPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IMissionBiz? = MissionBiz()
    fun editModel(model: Int, view: IBaseView<String>) {
        mCompositeDisposable?.add(
            biz?.editModel(token, model,
            CustomNetSubscriber(ac, view, true)))
    }

    /**
     * Builds the order from money and model. The view receives a String here, whereas
     * createWxPay's view gets a WxResult.
     */
    fun createOrderPay(money: Float, model: Int, view: IBaseView<String>) {
        mCompositeDisposable?.add(
            biz?.createAliOrder(token, money, model,
            CustomNetSubscriber(ac, view, false)))
    }

    fun createWxPay(money: Float, model: Int, view: IBaseView<WxResult>) {
        mCompositeDisposable?.add(
            biz?.createWxOrder(token, money, model,
            CustomNetSubscriber(ac, view, false)))
    }

    /**
     * The New variants build the order from item_id, quantity and address_id instead of money and
     * model, and send all three as strings in that order.
     */
    fun createWxPayNew(item_id:String ,quantity: String, address_id: String, view: IBaseView<WxResult>){
        mCompositeDisposable?.add(
            biz?.createWxOrderNew(token,item_id,quantity,address_id,
                CustomNetSubscriber(ac, view, false)))
    }

    fun createaliPayNew(item_id:String ,quantity: String, address_id: String, view: IBaseView<String>){
        mCompositeDisposable?.add(
        biz?.createAliOrderNew(token,item_id,quantity,address_id,
            CustomNetSubscriber(ac, view, false)))
    }

    fun getOrderList(page_size: String, page_num: String, view: IBaseView<OrderList>) {
        mCompositeDisposable?.add(
            biz?.myOrderList(token, page_num, page_size,
            CustomNetSubscriber(ac, view, false)))
    }

    fun getDiscountCoupon(view: IBaseView<DiscountCoupon>) {
        mCompositeDisposable?.add(
            biz?.getDiscountCoupon(token,
            CustomNetSubscriber(ac, view, false)))
    }
}
