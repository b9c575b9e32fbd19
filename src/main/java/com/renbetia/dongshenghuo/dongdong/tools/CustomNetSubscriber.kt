/*
 * Observes a network call's BaseResponse and routes it to an optional view. On subscribe it checks
 * connectivity, cancelling the call or showing progress. It maps the response code to success,
 * message or logout, and hides progress on completion or error. Toasts appear only when showToast
 * is true and the message is non-empty.
 */
package com.renbetia.dongshenghuo.dongdong.tools

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.BaseResponse
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CustomNetSubscriber<T : Any?>
(private val ac: Activity, baseView: IBaseView<T>? = null, private val showToast: Boolean) : Observer<BaseResponse<T>> {
    private val baseView: IBaseView<T>?
    @get:JvmName("disposableValue") var disposable: Disposable? = null
    fun getDisposable(): Disposable? = disposable

    init {
        this.baseView = baseView
    }

    override fun onComplete() {
        baseView?.hideProgress()
    }

    override fun onSubscribe(d: Disposable?) {
        disposable = d
        // Without network, the call is disposed at once after hiding progress. Otherwise progress
        // stays shown until onComplete or onError.
        if (!Utils.isNetworkAvailable(App.instance)) {
            baseView?.hideProgress()
            toastMsg(App.instance.resources.getString(R.string.net_disable))
            d!!.dispose()
        } else {
            baseView?.showProgress()
        }
    }

    override fun onNext(t: BaseResponse<T>?) {
        when {
             // For code 0, message and msg are joined: message "ok" with a null msg gives "ok".
             // Code 99 only toasts, and code 9 logs out with no toast.
             t?.code == 0 -> {
                toastMsg("${t.message ?: ""}${t.msg ?: ""}")
                baseView?.onSuccess(t.result)
            }
            t?.code == 99 -> toastMsg("${t.message ?: ""}${t.msg ?: ""}")
            t?.code == 9 -> App.instance.logout(ac)
            else -> toastMsg("${t?.message ?: ""}${t?.msg ?: ""}")
        }
    }

    override fun onError(t: Throwable?) {
        baseView?.hideProgress()
        t?.printStackTrace()
        if (t != null) {
            toastMsg(t.message)
        }
    }


    private fun toastMsg(msg: String?) {
        if (!msg.isNullOrEmpty() && showToast) toast(msg)
    }
}
