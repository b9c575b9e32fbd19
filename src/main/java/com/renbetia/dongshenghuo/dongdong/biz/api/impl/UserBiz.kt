/*
 * Handles account requests: avatar upload, password and phone changes, feedback, profile lookup
 * and binding through bindWx. Most methods hand a request model straight to netService, while
 * uploadImage builds a multipart body by hand. Each applies RxHelper.singleModeThread, subscribes
 * the caller's CustomNetSubscriber and returns the Disposable that subscriber holds afterwards, so
 * results and errors arrive only through the subscriber.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.biz.api.IUserBiz
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.FeedbackRequest
import com.renbetia.dongshenghuo.dongdong.model.ModifyPhoneRequest
import com.renbetia.dongshenghuo.dongdong.model.ModifyPwdRequest
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.model.WxUserInfoRequest
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper
import io.reactivex.disposables.Disposable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserBiz : BaseBiz(), IUserBiz {
    /**
     * Sends two parts: the file under the form field "head_img", with its own name as filename and
     * type multipart/form-data, and the token as a separate text/json body. Both parameters are
     * nullable but are passed to the builders unchecked.
     */
    override fun uploadImage(token: String?, file: File?, observer: CustomNetSubscriber<String>): Disposable {
        netService.uploadHeadImg(
                MultipartBody.Part.createFormData(
                        "head_img",
                        file?.name,
                        RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                file
                        )
                ),
                RequestBody.create(
                        MediaType.parse("text/json"),
                        token
                )
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        // The !! throws NullPointerException if the subscriber holds no Disposable once subscribe
        // returns.
        return observer.disposable!!
    }

    /**
     * ModifyPwdRequest is positional: old password, new password, token, then the SMS code. Swapping
     * password and new_password still compiles but sends the old password as the new one.
     */
    override fun modifyPwd(access_token: String, password: String, new_password: String, verify_code: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.modifyPassword(
                ModifyPwdRequest(
                        password,
                        new_password,
                        access_token,
                        verify_code
                )
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }

    /**
     * The token follows the phone here too, then the SMS code.
     */
    override fun modifyPhone(access_token: String, phone: String, verify_code: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.modifyPhone(
                ModifyPhoneRequest(
                        phone,
                        access_token,
                        verify_code
                )
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }

    /**
     * FeedbackRequest takes the feedback text first and the token second, the reverse of the
     * parameter order; both are Strings, so a swap would still compile.
     */
    override fun feedback(access_token: String, info: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.feedback(
                FeedbackRequest(
                        info,
                        access_token
                )
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }

    /**
     * Only the token is sent; the Account result is delivered through the observer.
     */
    override fun userDetail(access_token: String, observer: CustomNetSubscriber<Account>): Disposable {
        netService.userDetail(
                TokenRequest(
                        access_token
                )
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }

    /**
     * Posts to the wxUserInfo endpoint with openid first and token second, the reverse of the
     * parameter order; both are Strings, so a swap would compile.
     */
    override fun bindWx(token: String, openid: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.wxUserInfo(
                WxUserInfoRequest(
                        openid,
                        token
                )
        ).compose(
                RxHelper.singleModeThread()
        ).subscribe(
                observer
        )
        return observer.disposable!!
    }
}
