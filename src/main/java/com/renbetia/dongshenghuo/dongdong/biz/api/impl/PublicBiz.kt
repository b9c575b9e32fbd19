/*
 * Sends the sign-in, sign-up, password reset, verification-code and version-check requests through
 * netService. Each request is subscribed with the caller's CustomNetSubscriber, and the method
 * returns that subscriber's Disposable. Only getVerifyCode does work of its own before the call:
 * it signs the request with an MD5 digest built from the type and the current time.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api.impl

import com.renbetia.dongshenghuo.dongdong.biz.api.IPublicBiz
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.ForgetPwdRequest
import com.renbetia.dongshenghuo.dongdong.model.GetVerifyRequest
import com.renbetia.dongshenghuo.dongdong.model.NewVersion
import com.renbetia.dongshenghuo.dongdong.model.SignInRequest
import com.renbetia.dongshenghuo.dongdong.model.SignUpRequest
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import com.renbetia.dongshenghuo.dongdong.tools.EncryptTricks
import com.renbetia.dongshenghuo.dongdong.tools.net.RxHelper

import io.reactivex.disposables.Disposable

class PublicBiz : BaseBiz(), IPublicBiz {

    override fun signIn(phone: String, password: String, observer: CustomNetSubscriber<Account>): Disposable {
        netService.signIn(SignInRequest(phone, password)).compose(
                RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun signUp(phone: String, nickname: String, password: String, user_code:
    String, verify_code: String, observer: CustomNetSubscriber<Account>): Disposable {
        netService.signUp(SignUpRequest(phone, nickname, password,
                user_code, verify_code)).compose(
                RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun forgetPwd(phone: String, password: String, verify_code: String, observer: CustomNetSubscriber<String>): Disposable {
        netService.forgetPassword(ForgetPwdRequest(phone, password, verify_code))
                .compose(RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun getVerifyCode(phone: String, type: Int, observer: CustomNetSubscriber<VerifyCode>): Disposable {
        // Seconds since the epoch: the Long millisecond count is divided by 1000, which truncates,
        // so 1234567 ms becomes 1234.
        val timestamp = System.currentTimeMillis() / 1000
        //拼装MD5字符串
        val build = StringBuffer().append(type).append("HI").append(timestamp.toString()
        ).append("dongdong")
        // For type 1 and timestamp 1234 the digested text is "1HI1234dongdong"; the same timestamp
        // value goes into GetVerifyRequest beside the digest, so both come from one clock reading.
        val md5 = EncryptTricks.use().getMD5(build.toString())
        netService.getVerifyCode(GetVerifyRequest(phone, type, timestamp, md5)).compose(
                RxHelper.singleModeThread()).subscribe(observer)
        return observer.disposable!!
    }

    override fun getNewVersion(subscriber: CustomNetSubscriber<NewVersion>): Disposable {
        netService.getNewVersion().compose(RxHelper.singleModeThread()).subscribe(subscriber)
        return subscriber.disposable!!
    }

    /**
     * Names verification purposes; getVerifyCode itself takes a plain Int type, not this enum.
     */
    enum class VerifyType {
        SIGN_IN, FORGET_PWD, MODIFY_PHONE, BANK_PHONE
    }
}
