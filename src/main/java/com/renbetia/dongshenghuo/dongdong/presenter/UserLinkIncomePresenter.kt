/*
 * Fetches the user's link income info through the mission biz with the token. Its subscriber hands
 * the result to the view without toasting, and the call is tracked in the presenter's composite
 * container.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IMissionBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.MissionBiz
import com.renbetia.dongshenghuo.dongdong.model.UserLinkIncome
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class UserLinkIncomePresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IMissionBiz? = MissionBiz()

    /**
     * 获取用户链接收益信息
     */
    fun getUserIncome(view: IBaseView<UserLinkIncome>) {
        this.mCompositeDisposable?.add(this.biz?.userLinkIncome(token,CustomNetSubscriber(this.ac, view, false)))
    }
}
