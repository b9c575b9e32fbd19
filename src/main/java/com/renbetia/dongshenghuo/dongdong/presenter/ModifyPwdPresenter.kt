/*
 * Handles changing the password while signed in: getVerifyCode requests an SMS code from
 * PublicBiz, and modifyPwd sends the old and new passwords with that code and the token through
 * UserBiz. Both requests are added to mCompositeDisposable and report to the caller's view.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.IUserBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.PublicBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.UserBiz
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

class ModifyPwdPresenter(ac: Activity) : BasePresenter(ac) {
    private var biz: IUserBiz? = UserBiz()
    private var verifyBiz: IPublicBiz? = PublicBiz()
    /**
     * Sends the current and new password with the token and the SMS code the user typed.
     */
    fun modifyPwd(pwd: String, new_pwd: String, verify_code: String, view: IBaseView<String>) {
        mCompositeDisposable?.add(biz?.modifyPwd(
            token, pwd, new_pwd, verify_code,
            CustomNetSubscriber(ac, view, true)
        ))
    }

    fun getVerifyCode(phone: String, view: IBaseView<VerifyCode>) {
        // Requests the code with the same FORGET_PWD type number, the ordinal plus one, that
        // ForgetPasswordPresenter uses.
        mCompositeDisposable?.add(verifyBiz?.getVerifyCode(
            phone, PublicBiz.VerifyType.FORGET_PWD.ordinal+1,
            CustomNetSubscriber(ac, view, true)
        ))
    }
}
