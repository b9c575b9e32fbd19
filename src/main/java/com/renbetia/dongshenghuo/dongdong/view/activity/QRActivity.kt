/*
 * Shows the user's invite code and a QR image, and shares an invite link to WeChat or WeChat
 * Moments. afterInject fills in the code text from App.instance.accountInfo and asks
 * ShareInfoPresenter for the share info. It keeps that info in response and loads its img into
 * qr_code with Glide. The share board in mShareAction reads response when a platform is picked,
 * not when the board is built. The submit button opens the board only if WeChat is installed.
 * onActivityResult passes results on to UMShareAPI, and CustomShareListener reports how the share
 * ended.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.ShareCode
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.ShareInfoPresenter
import com.renbetia.dongshenghuo.dongdong.tools.log
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_qr.*

class QRActivity : BaseActivity() {

    private var mShareAction: ShareAction? = null

    private var presenter: ShareInfoPresenter? = null

    private var response: ShareCode? = null

    private var umShareListener: UMShareListener? = null

    override fun getSubTitle(): CharSequence? {
        return "我的二维码"
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        // One listener instance serves every share started from the board.
        umShareListener = CustomShareListener()

        qr_my_code.text = "我的邀请码：" + App.instance.accountInfo?.code

        presenter = ShareInfoPresenter(this)
        presenter?.let {
            it.getShareInfo(object : IBaseView<ShareCode> {
                override fun onSuccess(result: ShareCode?) {
                    response = result

                    // DiskCacheStrategy.ALL keeps the image in Glide's disk cache, so a later
                    // visit can show it from there.
                    Glide.with(this@QRActivity).load(response?.img).diskCacheStrategy(DiskCacheStrategy.ALL).into(qr_code)
                }

                override fun onFail() {

                }

            })
        }



        mShareAction = ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback {
                    // Each pick builds a new ShareAction for the chosen media. It carries a link
                    // made from response?.code, with a fixed title, description and thumbnail.
                    platfrom, media ->
                        var web = UMWeb(response?.code)
                        web.title = "咚生活——引领健康新生活"//标题
                        web.description = "m.app.example"
                        web.setThumb(UMImage(this, R.drawable.share_photo))
                        ShareAction(this).withMedia(web)
                        .setPlatform(media)
                        .setCallback(umShareListener)
                        .share()
                }

        qr_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If WeChat is not installed, the board is never opened and a toast asks the user
                // to install it.
                if (!UMShareAPI.get(this@QRActivity).isInstall(this@QRActivity, SHARE_MEDIA.WEIXIN)) {
                    this@QRActivity.toast("请先安装微信")
                    return
                }
                mShareAction?.open()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to UMShareAPI so it can finish the share and call the listener
        // given to the share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The share board is closed so it is not left open across a configuration change.
        mShareAction?.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_qr
    }

    // Turns each share outcome into a toast that names the platform. onStart does nothing, and
    // onError also logs the throwable's message when there is one.
    private class CustomShareListener: UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            toast("${tranPlatformName(platform.name)} 分享成功了")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
            toast("${tranPlatformName(platform.name)} 分享失败了")
            if (t != null) {
                log("throw:${t.message}")
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            toast("${tranPlatformName(platform.name)} 分享取消了")
        }

        fun tranPlatformName(platform: String): String {
            // Any name other than WEIXIN gets the Moments label. The board offers only WEIXIN and
            // WEIXIN_CIRCLE, so both of its choices are covered.
            return if (platform == "WEIXIN") "微信" else "微信朋友圈"
        }
    }
}
