/*
 * Shows one product for purchase, lets the user change the quantity, choose a delivery address and
 * a payment method, then creates an order through OrderPayPresenter and hands the returned payment
 * data to the WeChat or Alipay SDK. afterInject first wires listeners and the SDK handles in
 * initView, then starts the asynchronous default-address lookup, then reads the product extras in
 * initDatas. The submit listener reads the shared fields quantity, payType, id and address_id, so
 * the order sent is whatever they hold when the button is tapped. A replacement address comes back
 * through onActivityResult with request code 1. Alipay results come back from a worker thread
 * through mHandler, which shows the outcome and closes the screen on success.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.model.WxResult
import com.renbetia.dongshenghuo.dongdong.presenter.AddressListPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.OrderPayPresenter
import com.renbetia.dongshenghuo.dongdong.tools.ali.AuthResult
import com.renbetia.dongshenghuo.dongdong.tools.ali.PayResult
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class OrderDetailActivity : BaseActivity() {
    /**
     * Product fields are filled from the launching intent in initDatas; sale_money is kept as the
     * raw price string and parsed again each time the total is shown.
     */
    private var title: String? = null
    var id: String? = null
    private var ico_image1: String? = null
    private var sale_money: String? = null
    /**
     * Starts at 1, and the minus button never takes it below 1.
     */
    var quantity = 1
    var orderPayPresenter: OrderPayPresenter? = null
    var payType = 1//支付类型，1：微信，2：支付宝
    /**
     * Stays null until getAddressList finds a default address or the user picks one; submitting
     * while it is empty only shows a toast.
     */
    var address_id: String? = null
    private var addressListPresenter: AddressListPresenter? = null
    var iWxapi: IWXAPI? = null

    /**
     * initView is marked with this annotation, so afterInject, which calls it, carries the same
     * annotation.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun afterInject(savedInstanceState: Bundle?) {
        // initView runs before initDatas, so the price listeners exist before sale_money is set;
        // they only read it when tapped, which happens after initDatas has run.
        super.afterInject(savedInstanceState)
        initView()
        getAddressList()
        initDatas()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun initView() {
        orderPayPresenter = OrderPayPresenter(this)
        iWxapi = WXAPIFactory.createWXAPI(this, null)
        iWxapi?.registerApp("YOUR_WX_APP_ID")
        // Exposes this instance through the companion object until it is destroyed.
        orderDetailActivity = this
        findViewById<ImageView>(R.id.arrow_light_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.minus_view).setOnClickListener {
            // The lower bound of 1 keeps the order quantity positive.
            if (quantity > 1) {
                quantity = quantity - 1
                findViewById<TextView>(R.id.shop_num).text = quantity.toString()
                // A price with a decimal point is multiplied as Float, others as Int, e.g. "2.5"
                // with quantity 2 shows "总价：¥5.0", while "30" with quantity 2 shows "总价：¥60".
                if (sale_money!!.contains(".")) {
                    findViewById<TextView>(R.id.totle_money_view).text = "总价：¥${quantity.toFloat() * sale_money!!.toFloat()}"
                } else {
                    findViewById<TextView>(R.id.totle_money_view).text = "总价：¥${quantity * sale_money!!.toInt()}"
                }
            }
        }
        findViewById<TextView>(R.id.add_view).setOnClickListener {
            quantity++
            findViewById<TextView>(R.id.shop_num).text = quantity.toString()
            if (sale_money!!.contains(".")) {
                findViewById<TextView>(R.id.totle_money_view).text = "总价：¥${quantity.toFloat() * sale_money!!.toFloat()}"
            } else {
                findViewById<TextView>(R.id.totle_money_view).text = "总价：¥${quantity * sale_money!!.toInt()}"
            }
        }
        findViewById<RelativeLayout>(R.id.wx_layout).setOnClickListener {
            payType = 1
            // The two image swaps keep exactly one of the two payment rows marked as selected.
            findViewById<ImageView>(R.id.wx_selected_view).setImageDrawable(getDrawable(R.drawable.re_btn_selected))
            findViewById<ImageView>(R.id.zfb_selected_view).setImageDrawable(getDrawable(R.drawable.re_btn_default))
        }
        findViewById<RelativeLayout>(R.id.zfb_layout).setOnClickListener {
            payType = 2
            findViewById<ImageView>(R.id.zfb_selected_view).setImageDrawable(getDrawable(R.drawable.re_btn_selected))
            findViewById<ImageView>(R.id.wx_selected_view).setImageDrawable(getDrawable(R.drawable.re_btn_default))
        }
        findViewById<TextView>(R.id.submit_order).setOnClickListener {
            if (TextUtils.isEmpty(address_id)) {
                toast("请先添加地址~", 0)
            } else {
                if (payType == 1) {
                    // The server creates the WeChat order for this product, quantity and address;
                    // on success its fields are copied one to one into a PayReq, which the WeChat
                    // API registered in initView sends to the WeChat app.
                    orderPayPresenter!!.createWxPayNew(id!!, quantity.toString(), address_id!!,object : IBaseView<WxResult> {
                        override fun onSuccess(orderInfo: WxResult?) {
                            val preq: PayReq = PayReq()
                            preq.appId = orderInfo?.appid
                            preq.partnerId = orderInfo?.mch_id
                            preq.prepayId = orderInfo?.prepay_id
                            preq.packageValue = orderInfo?.`package`
                            preq.nonceStr = orderInfo?.nonce_str
                            preq.timeStamp = orderInfo?.timestamp.toString()
                            preq.sign = orderInfo?.sign
                            iWxapi?.sendReq(preq)
                        }

                        override fun onFail() {
                            Toast.makeText(this@OrderDetailActivity, "订单生成失败，请重新提交", Toast.LENGTH_SHORT).show()
                        }
                    })
                } else {
                    // For Alipay the server returns an order string that is passed unchanged to
                    // PayTask.
                    orderPayPresenter!!.createaliPayNew(id!!, quantity.toString(), address_id!!,object : IBaseView<String> {
                        override fun onSuccess(orderInfo: String?) {
                            // payV2 blocks until the user finishes in Alipay, so it runs on a new
                            // thread and posts its result map to mHandler instead of touching
                            // views directly.
                            val payRunnable = Runnable {
                                val alipay = PayTask(this@OrderDetailActivity)
                                //调用支付宝支付
                                val payResult = alipay.payV2(orderInfo, true)
                                val msg = Message()
                                msg.what = sdkPayFlag
                                msg.obj = payResult
                                mHandler.sendMessage(msg)
                            }
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                        override fun onFail() { Toast.makeText(this@OrderDetailActivity, "订单生成失败，请重新提交", Toast.LENGTH_SHORT).show() }
                    })
                }
            }
        }
        findViewById<RelativeLayout>(R.id.address_layout).setOnClickListener {
            // Request code 1 here must match the check in onActivityResult for the chosen address
            // to be applied.
            val intent = Intent(this, AddressListActivity::class.java)
            intent.putExtra("addressReq", AddressListActivity.addressReq)
            startActivityForResult(intent, 1)
        }
    }

    fun initDatas() {
        title = intent.getStringExtra("title")
        id = intent.getStringExtra("id")
        ico_image1 = intent.getStringExtra("ico_image1")
        sale_money = intent.getStringExtra("sale_money")
        findViewById<TextView>(R.id.shop_num).text = quantity.toString()
        if (sale_money!!.contains(".")) {
            findViewById<TextView>(R.id.totle_money_view).text = "总价：¥${quantity.toFloat() * sale_money!!.toFloat()}"
        } else {
            findViewById<TextView>(R.id.totle_money_view).text = "总价：¥${quantity * sale_money!!.toInt()}"
        }
        Glide.with(this).load(ico_image1).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.shopimg_view))
        findViewById<TextView>(R.id.sale_money_view).text = "¥${sale_money}"
        findViewById<TextView>(R.id.title_view).text = title
    }

    fun getAddressList() {
        addressListPresenter = AddressListPresenter(this)
        // Takes the first address whose is_default is "1" and fills the address views from it; if
        // none is marked, address_id stays null and the user must pick one via address_layout.
        addressListPresenter!!.getAddressList(object : IBaseView<List<AddressItem>> {
            override fun onSuccess(result: List<AddressItem>?) {
                // A null list is ignored and leaves the address section empty.
                if (result == null) {
                    return
                }
                for (addressItem in result) {
                    if (addressItem.is_default == "1") {
                        address_id = addressItem.id.toString()
                        findViewById<TextView>(R.id.addressee_name_view).text = addressItem.name
                        findViewById<TextView>(R.id.addressee_phone_view).text = addressItem.phone
                        findViewById<TextView>(R.id.address_detail_view).text = "${addressItem.province_name}${addressItem.city_name}${addressItem.area_name}${addressItem.address}"
                        break
                    }
                }
            }

            // Failing to load addresses closes the screen instead of letting the user continue
            // without one.
            override fun onFail() {
                Toast.makeText(this@OrderDetailActivity, "地址获取失败", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

    /**
     * Applies the address returned by AddressListActivity, replacing any default chosen earlier.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Assumes a RESULT_OK reply always carries a serialized AddressItem under
            // "addressItem"; a missing intent or extra would throw here.
            var addressItem = data!!.getSerializableExtra("addressItem") as AddressItem
            address_id = addressItem.id.toString()
            findViewById<TextView>(R.id.addressee_name_view).text = addressItem.name
            findViewById<TextView>(R.id.addressee_phone_view).text = addressItem.phone
            findViewById<TextView>(R.id.address_detail_view).text = "${addressItem.province_name}${addressItem.city_name}${addressItem.area_name}${addressItem.address}"
        }
    }

    companion object {
        var orderDetailActivity: OrderDetailActivity? = null
    }

    /**
     * Message tags that tell mHandler how to read msg.obj.
     */
    private val sdkPayFlag = 1
    private val sdkAuthFlag = 2
    /**
     * Created with the default constructor, so it uses the looper of the thread that constructs
     * the activity, which lets handleMessage update views after the Alipay thread posts.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                sdkPayFlag -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    // Only status "9000" counts as success and closes the screen; any other status
                    // keeps the user here so they can try again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功")
                        finish()
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        toast("支付失败")
                    }
                }
                sdkAuthFlag -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        toast("授权成功\n"
                                + String.format("authCode:%s", authResult.authCode))
                    } else {
                        // 其他状态值则为授权失败
                        toast("授权失败"
                                + String.format("authCode:%s", authResult.authCode))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates before afterInject runs.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_order_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference so the destroyed activity is no longer reachable through the
        // companion object.
        orderDetailActivity = null
    }
}
