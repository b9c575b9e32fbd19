/*
 * Shows one item's detail page in a WebView and lets the user share it to WeChat. The id and title
 * come from the launching intent, and the page address is built from the API base URL. Opening the
 * page calls addPoint with "2", and each successful share calls it with "3". The url field is set
 * in afterInject and read later by the share board callback, so sharing depends on afterInject
 * having run first.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.biz.assist.RetrofitFactory
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.TaskPresenter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

class LittleThingDetailActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_little_thing_detail
    }

    var id: Long? = null
    private var taskPresenter: TaskPresenter? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // Without an "id" extra this is -1, and that value goes into both the page address and
        // addPoint.
        id = intent.getLongExtra("id", -1)
        val title = intent.getStringExtra("title")
        findViewById<WebView>(R.id.little_thing_detail_web).settings.javaScriptEnabled = true
        // The path and query are appended to the base URL with no separator, so id 42 gives base +
        // "getNewsOneView?id=42".
        url = "${RetrofitFactory.getInstance().apiBaseUrl}getNewsOneView?id=$id"
        findViewById<WebView>(R.id.little_thing_detail_web).loadUrl(url)
        findViewById<TextView>(R.id.center_txt).text = title
        findViewById<ImageView>(R.id.arrow_light_left).setOnClickListener {
            finish()
        }
        // The safe call leaves sharing unavailable when the layout has no share_icon view.
        findViewById<ImageView>(R.id.share_icon)?.setOnClickListener { showSharedView() }

        //添加积分
        this.taskPresenter = TaskPresenter(this)
        // Both callbacks are empty, so the outcome of the call is ignored.
        taskPresenter!!.addPoint("2", id.toString(), object : IBaseView<String> {
            override fun onSuccess(result: String?) {
            }

            override fun onFail() {
            }
        })
    }

    var url: String? = null

    /**
     * The share board lists only WeChat.
     */
    private val displaylist = arrayOf(SHARE_MEDIA.WEIXIN)
    private val shareBoardlistener = object : ShareBoardlistener {
        // The shared link uses the url field, with a fixed title and description.
        override fun onclick(platform: SnsPlatform?, media: SHARE_MEDIA?) {
            val web = UMWeb(url)
            web.title = "咚咚生活"
            web.description = "咚咚生活"
            ShareAction(this@LittleThingDetailActivity)
                    .setPlatform(media)
                    .setCallback(shareListener)
                    .withMedia(web)
                    .share()
        }

    }

    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            Toast.makeText(this@LittleThingDetailActivity, "分享成功", Toast.LENGTH_SHORT).show()
            
            //添加积分
            taskPresenter = TaskPresenter(this@LittleThingDetailActivity)
            // A new presenter replaces the field before the "3" call, and its result is also
            // ignored.
            taskPresenter!!.addPoint("3", id.toString(), object : IBaseView<String> {
                override fun onSuccess(result: String?) {
                }

                override fun onFail() {
                }
            })
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Toast.makeText(this@LittleThingDetailActivity, "分享失败-${t.message}", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(this@LittleThingDetailActivity, "分享取消", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Tapping a board entry runs shareBoardlistener, whose share reports back through
     * shareListener.
     */
    private fun showSharedView() {
        ShareAction(this)
                .setDisplayList(*displaylist)
                .setShareboardclickCallback(shareBoardlistener)
                .open()
    }
}
