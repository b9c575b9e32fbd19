/*
 * Builds RxJava ObservableTransformers for use with compose. They subscribe and unsubscribe on one
 * scheduler and deliver results on another, by default the io scheduler and the Android main
 * thread. The BaseResponse variant also converts errors through NetExceptionHandler and retries.
 */
package com.renbetia.dongshenghuo.dongdong.tools.net

import com.renbetia.dongshenghuo.dongdong.model.BaseResponse
import com.renbetia.dongshenghuo.dongdong.tools.Constant
import com.renbetia.dongshenghuo.dongdong.tools.NetExceptionHandler
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RxHelper {
    companion object {
        fun <T> singleModeThread(subscribeThread: Scheduler? = Schedulers.io(),
                                 unSubscribeThread: Scheduler? = Schedulers.io(),
                                 observeThread: Scheduler? = AndroidSchedulers.mainThread()): ObservableTransformer<BaseResponse<T>, BaseResponse<T>> {
            return ObservableTransformer { observable: Observable<BaseResponse<T>> ->
                observable
                        .onErrorResumeNext({ e: Throwable ->
                            return@onErrorResumeNext Observable.error<BaseResponse<T>>(NetExceptionHandler().handleException(e))
                        })
                        .retry(Constant.RX_RETRY_TIME)
                        .subscribeOn(subscribeThread)
                        .unsubscribeOn(unSubscribeThread)
                        .observeOn(observeThread)
            }
        }

        /**
         * Uses the same scheduling for any element type, with no error conversion and no retry.
         */
        fun <T> singleModeThreadNormal(subscribeThread: Scheduler? = Schedulers.io(),
                                       unSubscribeThread: Scheduler? = Schedulers.io(),
                                       observeThread: Scheduler? = AndroidSchedulers.mainThread()): ObservableTransformer<T, T> {
            return ObservableTransformer { observable: Observable<T> ->
                observable
                        .subscribeOn(subscribeThread)
                        .unsubscribeOn(unSubscribeThread)
                        .observeOn(observeThread)
            }
        }
    }
}
