/*
 * Declares the verification code, sign-in, password reset, sign-up and version check requests;
 * none of them take an access token, and sign-in and sign-up both deliver an Account.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.NewVersion
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber
import io.reactivex.disposables.Disposable

interface IPublicBiz {

    fun getVerifyCode(phone: String, type: Int, subscriber: CustomNetSubscriber<VerifyCode>): Disposable

    fun signIn(phone: String, password: String, subscriber: CustomNetSubscriber<Account>): Disposable

    fun forgetPwd(phone: String, password: String, verify_code: String, subscriber: CustomNetSubscriber<String>): Disposable

    /**
     * Needs the verification code and a user_code along with phone, nickname and password, all as
     * non-null Strings.
     */
    fun signUp(phone: String, nickname: String, password: String, user_code: String, verify_code: String, subscriber: CustomNetSubscriber<Account>): Disposable

    fun getNewVersion(subscriber: CustomNetSubscriber<NewVersion>): Disposable

}
