/*
 * Fetches a ShareCode for the current token and forwards it to the view, using an inline
 * NetSubscriber instead of CustomNetSubscriber so that a failure is shown as a toast before the
 * view is told.
 */
package com.renbetia.dongshenghuo.dongdong.presenter

import android.app.Activity

import com.renbetia.dongshenghuo.dongdong.biz.api.IMissionBiz
import com.renbetia.dongshenghuo.dongdong.biz.api.impl.MissionBiz
import com.renbetia.dongshenghuo.dongdong.model.ShareCode
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.renbetia.dongshenghuo.dongdong.tools.NetSubscriber

class ShareInfoPresenter(ac: Activity): BasePresenter(ac) {
    private var biz: IMissionBiz? = MissionBiz()

    fun getShareInfo(view: IBaseView<in ShareCode>) {
        mCompositeDisposable?.add(biz?.shareCode(token, object : NetSubscriber<ShareCode>(view){
            // Toasts msg first, then calls view.onFail; onSuccess is not called on this path.
            override fun onFailed(msg: String) {
                toast(msg)
                view.onFail()
            }

            override fun onNext(t: ShareCode?) {
                // t is passed through unchanged, including when it is null.
                view.onSuccess(t)
            }
        }))
    }
}
