package com.renbetia.dongshenghuo.dongdong.tools

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The CustomNetSubscriber counterpart for replies that are not wrapped in BaseResponse: each item
 * goes to the view's onSuccess, and any failure to onFailed with a readable message.
 */
abstract class NetSubscriber<T>(private val view: IBaseView<in T>?) : Observer<T> {
    var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable?) {
        disposable = d
        if (!Utils.isNetworkAvailable(App.instance)) {
            view?.hideProgress()
            d?.dispose()
            onFailed(App.instance.resources.getString(R.string.net_disable))
        } else {
            view?.showProgress()
        }
    }

    override fun onNext(t: T?) {
        view?.onSuccess(t)
    }

    override fun onError(e: Throwable?) {
        view?.hideProgress()
        e?.printStackTrace()
        val handled = if (e == null) null else NetExceptionHandler().handleException(e)
        onFailed(handled?.message ?: "")
    }

    override fun onComplete() {
        view?.hideProgress()
    }

    abstract fun onFailed(msg: String)
}
