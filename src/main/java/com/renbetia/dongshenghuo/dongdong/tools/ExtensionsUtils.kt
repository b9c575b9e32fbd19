/*
 * Extension helpers for UI feedback and logging: snackbars for activities and fragments,
 * application-context toasts, swipe-refresh colours, hiding error views and a token shortcut.
 * Toasts use App.instance, not the receiver, so any object can show one. The JvmName wrappers let
 * Java callers pass the receiver explicitly.
 */
package com.renbetia.dongshenghuo.dongdong.tools

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App

/**
 * 扩展函数
 */

val View.ctx: Context
    get() = context

fun Activity.showSnackBar(view: View, msg: String, time: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(view, msg, time).show()
}

/**
 * The action receives the view given to make. The button label defaults to 重试.
 */
fun Activity.showSnackBar(view: View, msg: String, time: Int = Snackbar.LENGTH_SHORT, actionMsg: String = "重试", action: (view: View) -> Unit) {
    Snackbar.make(view, msg, time).setAction(actionMsg) { action(view) }.show()
}

fun SwipeRefreshLayout.setSchemes() {
    this.setColorSchemeResources(R.color.google_red, R.color.google_yellow, R.color.google_green, R.color.google_blue)
}


fun android.app.Fragment.showSnackBar(view: View, msg: String, time: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(view, msg, time).show()
}

fun android.app.Fragment.showSnackBar(view: View, msg: String, time: Int = Snackbar.LENGTH_SHORT, actionMsg: String = "重试", action: (view: View) -> Unit) {
    Snackbar.make(view, msg, time).setAction(actionMsg) { action(view) }.show()
}

/**
 * The tag is the receiver's simple class name, so calling this on a WithDrawPresenter logs under
 * "WithDrawPresenter".
 */
fun Any.log(msg: String?) {
    Log.d(this.javaClass.simpleName, msg)
}

@JvmName("logWith") fun log(receiver: Any, msg: String?) = receiver.log(msg)

@JvmName("toastWith") fun toast(receiver: Any, msg: String?) = receiver.toast(msg)

/**
 * msg and length must be non-null, since !! turns null into an exception.
 */
fun Any.toast(msg: String?, length: Int? = Toast.LENGTH_SHORT) {
    Toast.makeText(App.instance, msg!!, length!!)
            .show()
}

/**
 * This Int overload treats msg as a string resource id.
 */
fun Any.toast(msg: Int?, length: Int? = Toast.LENGTH_SHORT) {
    Toast.makeText(App.instance, msg!!, length!!)
            .show()
}

/**
 * 隐藏错误图片
 */
fun Fragment.hideErrorImg(viewGroup: ViewGroup) {
    viewGroup.visibility = View.GONE
}


/**
 * 隐藏错误图片
 */
fun Activity.hideErrorImg(viewGroup: ViewGroup) {
    viewGroup.visibility = View.GONE
}

/**
 * Read from App.instance on every access, so it follows the current login.
 */
val token: String
get() = App.instance.token
