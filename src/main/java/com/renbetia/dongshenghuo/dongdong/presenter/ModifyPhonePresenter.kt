package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.IUserBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.PublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserBiz
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class ModifyPhonePresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IPublicBiz? = PublicBiz()
    private var userBiz: IUserBiz? = UserBiz()

    /**
     * The type code is MODIFY_PHONE's 1-based enum position; reordering VerifyType changes it.
     */
    fun getVerifyCode(phone: String, view: IBaseView<VerifyCode>) {
        mCompositeDisposable?.add(
            biz?.getVerifyCode(phone,
                PublicBiz.VerifyType.MODIFY_PHONE.ordinal+1,
                CustomNetSubscriber(ac, view, false))
        )
    }

    /**
     * This call goes through userBiz and carries the token and the SMS code the user typed, while
     * the code request above sends only the phone.
     */
    fun modifyPhone(new_phone: String, verify_code: String, view: IBaseView<String>) {
        mCompositeDisposable?.add(
            userBiz?.modifyPhone(token, new_phone, verify_code,
            CustomNetSubscriber(ac, view, true))
        )
    }
}
