/*
 * Shows one shop item: the id, icon and page title arrive through the intent, the item's web page
 * loads into the content WebView, and ShopPresenter fetches the detail that fills sale_money and
 * title. The buy button forwards id, title, icon and sale_money to OrderDetailActivity, so price
 * and title stay null until the detail request succeeds. A failed request shows a toast and closes
 * the screen. The share icon opens a share board limited to displaylist, and choosing a platform
 * shares url as a web link, with the outcome reported through shareListener.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.biz.assist.RetrofitFactory
import com.renbetia.dongshenghuo.dongdong.model.ShopDetail
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.view.adapter.ShopPresenter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import kotlinx.android.synthetic.main.activity_shop_detail.*

class ShopDetailActivity : BaseActivity(){

    private var id : String? = null

    private var ico_image1 : String? = null

    private var sale_money : String? = null

    private var presenter : ShopPresenter? = null

    private var page_title : String? = null

    private var title : String? = null

    private var url : String? = null

    override fun getLayoutRes(): Int = R.layout.activity_shop_detail

    override fun afterInject(savedInstanceState: Bundle?) {
        // "id" is required, because getShopDetail uses id!! and throws if it is absent.
        id = intent.getStringExtra("id")
        ico_image1 = intent.getStringExtra("ico_image1")
        page_title = intent.getStringExtra("title")
        initView()

        arrow_light_left.setOnClickListener {
            finish()
        }
        buy_view.setOnClickListener {
            // Assigns the activity's own intent property, so after a buy tap getIntent returns
            // this outgoing intent instead of the one that started the screen.
            intent = Intent(this , OrderDetailActivity::class.java)
            intent.putExtra("id" , id)
            intent.putExtra("title" , title)
            intent.putExtra("ico_image1" , ico_image1)
            intent.putExtra("sale_money" , sale_money)
            startActivity(intent)
        }
        service_view.setOnClickListener {
            phoneTask()
        }
        share_icon.setOnClickListener {
            showSharedView()
        }

    }

    private fun initView() {
        page_title_view.text = page_title
        presenter = ShopPresenter(this)
        getShopDetail()
        // JavaScript is enabled before loadUrl, so the page's scripts run from the first load.
        content.settings.javaScriptEnabled = true
        // The API base URL plus the item id; for example, id 42 gives <base>getItemOneView?id=42.
        // The same url is later shared as the web link.
        url = "${RetrofitFactory.getInstance().apiBaseUrl}getItemOneView?id=$id"
        content.loadUrl(url)
    }

    private fun getShopDetail() {
        presenter?.getShopDetail(id!!,object : IBaseView<ShopDetail> {
            override fun onSuccess(result: ShopDetail?) {
                // result!! throws on a null success result; these two values are only read when
                // the buy button is tapped.
                sale_money = result!!.obj.sale_money
                title = result.obj.title
            }

            override fun onFail() {
                Toast.makeText(this@ShopDetailActivity , "详情获取失败" , Toast.LENGTH_SHORT).show()
                // Closing here means the buy flow is never reached with a null price and title.
                finish()
            }

        })
    }

    private fun showSharedView() {
        // The spread passes the array as varargs, so only the platforms in displaylist appear on
        // the board.
        ShareAction(this).setDisplayList(*displaylist)
                .setShareboardclickCallback(shareBoardlistener)
                .open()
    }

    // Although it is declared after its users, this property initializer runs during construction,
    // before any click can call showSharedView.
    private val displaylist = arrayOf(SHARE_MEDIA.WEIXIN)

    private val shareBoardlistener : ShareBoardlistener =
            ShareBoardlistener { snsPlatform, share_media ->
                //以网页形式分享
                val web = UMWeb(url)
                // Title and description are both fixed text rather than the item's fetched title.
                web.title = "咚咚生活"//标题
                web.description = "咚咚生活" //描述
                ShareAction(this@ShopDetailActivity).setPlatform(share_media)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share()
            }

    // onStart does nothing; result, cancel and error each show a short toast, and error appends
    // the throwable's message.
    private val shareListener : UMShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            Toast.makeText(this@ShopDetailActivity , "分享成功" , Toast.LENGTH_SHORT).show()
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(this@ShopDetailActivity , "分享取消" , Toast.LENGTH_SHORT).show()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Toast.makeText(this@ShopDetailActivity , "分享失败-" + t.message , Toast.LENGTH_SHORT).show()
        }

    }
}
