/*
 * Base for the presenters: holds the activity, the token and one CompositeDisposable that
 * subclasses add their requests to.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.application.App

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter(val ac: Activity) {
    var mCompositeDisposable: CompositeDisposable? = null

    open val token: String
        get() = App.instance.token

    open fun unSubscriber() {
        // Once disposed, the set also disposes anything added later.
        mCompositeDisposable?.dispose()
    }

    init {
        mCompositeDisposable = CompositeDisposable()
    }
}
