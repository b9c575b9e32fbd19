/*
 * Callback contract for requests: implementers must supply onSuccess and onFail, and the progress
 * hooks default to doing nothing.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

interface IBaseView<in T> {
    fun showProgress(){}
    fun hideProgress(){}
    fun showProgressDialog(msg: String? = null){}
    fun hideProgressDialog(){}
    fun onSuccess(result: T?)
    fun onFail()
}
