/*
 * Declares the user-account operations, each taking its inputs plus a CustomNetSubscriber that
 * receives the typed result, and returning a Disposable the caller can use to cancel the call;
 * userDetail yields an Account, and the rest yield a String.
 */
package com.renbetia.dongshenghuo.dongdong.biz.api

import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.tools.CustomNetSubscriber

import io.reactivex.disposables.Disposable

import java.io.File

interface IUserBiz {
    fun feedback(access_token: String, info: String, subscriber: CustomNetSubscriber<String>): Disposable
    fun bindWx(token: String, openid: String, subscriber: CustomNetSubscriber<String>): Disposable
    fun modifyPhone(access_token: String, phone: String, verify_code: String, subscriber: CustomNetSubscriber<String>): Disposable
    fun modifyPwd(access_token: String, password: String, new_password: String, verify_code: String, subscriber: CustomNetSubscriber<String>): Disposable
    fun userDetail(access_token: String, subscriber: CustomNetSubscriber<Account>): Disposable
    /**
     * This is the only method here that accepts a nullable token and file.
     */
    fun uploadImage(token: String?, file: File?, subscriber: CustomNetSubscriber<String>): Disposable
}
