/*
 * Lets the user pick a usage mode, choose one of two fixed recharge packages or type an amount,
 * and pay through Alipay or WeChat. The listeners set in afterInject write the shared fields
 * model, chargeCash, payType and chargeCashPackageIsChecked, and the submit button checks them
 * before calling pay. pay asks OrderPayPresenter to create an order. An Alipay order string is
 * paid on a worker thread and its result is posted to mHandler, which closes the screen on
 * success; WeChat order data is sent as a PayReq through IWXAPI. The coupon response decides
 * whether the second package is shown.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.DiscountCoupon
import com.renbetia.dongshenghuo.dongdong.model.WxResult
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.OrderPayPresenter
import com.renbetia.dongshenghuo.dongdong.tools.DensityUtil
import com.renbetia.dongshenghuo.dongdong.tools.Utils
import com.renbetia.dongshenghuo.dongdong.tools.ali.AuthResult
import com.renbetia.dongshenghuo.dongdong.tools.ali.PayResult
import com.renbetia.dongshenghuo.dongdong.tools.log
import com.renbetia.dongshenghuo.dongdong.tools.toast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_charge.*

import java.text.SimpleDateFormat

class ChargeActivity : BaseActivity() {


    /**
     * Usage mode; -1 means none chosen and submit refuses it, charge_select_time sets 1 and
     * charge_select_current sets 0, and the value is passed unchanged to the presenter.
     */
    private var model = -1
    /**
     * Amount sent with the order: 1280 for the first package, 999 for the second, otherwise the
     * parsed input; deselecting the first package resets it to 0.
     */
    private var chargeCash: Float? = 0f
    /**
     * Payment channel: 0 (the default) means WeChat and 1 means Alipay.
     */
    private var payType = 0

    private var iWxapi: IWXAPI? = null


    /**
     * Message codes that mHandler uses to tell a pay result from an auth result.
     */
    val sdkPayFlag = 1
    val sdkAuthFlag = 2

    private var presenter: OrderPayPresenter? = null

    /**
     * True while the 1280 package is selected; the second package, the input's click and the
     * input's focus listeners each clear it, so only one amount source stays selected.
     */
    private var chargeCashPackageIsChecked = false

    /**
     * Coupon id from the discount response; null until that request succeeds, and "0" blocks
     * paying with the 999 package.
     */
    private var user_qunan_id: String? = null

    companion object {
        const val chargeReq = 0x555
        var chargeActivity: ChargeActivity? = null
    }

    /**
     * Results are also forwarded to UMShareAPI so the Umeng SDK can complete its own flows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun getLayoutRes(): Int = R.layout.activity_charge

    override fun getSubTitle(): CharSequence? = "充值"

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        // Keeps a static reference to the latest instance until it is destroyed, so other classes
        // can reach it.
        chargeActivity = this

        initViewHeight()

        presenter = OrderPayPresenter(this)

        // Shows the second package only while the current time lies inside the coupon window
        // returned by the server.
        presenter!!.getDiscountCoupon(object : IBaseView<DiscountCoupon> {
            override fun onSuccess(result: DiscountCoupon?) {
                user_qunan_id = result!!.user_qunan_id
                val s = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                var starTime = 0L
                // A date-only start is padded to midnight and a date-only end to 23:59:59, so the
                // whole end day counts; values that already contain a time are parsed as they are.
                starTime = if (!result.qunan_start.contains(" ")) {
                    s.parse("${result.qunan_start} 00:00:00").time
                } else {
                    s.parse(result.qunan_start).time
                }

                var endTime = 0L

                endTime = if (!result.qunan_end.contains(" ")) {
                    s.parse("${result.qunan_end} 23:59:59").time
                } else {
                    s.parse(result.qunan_end).time
                }

                var time = System.currentTimeMillis()

                // The range is inclusive, so the exact start and end milliseconds still show the
                // package.
                if (time in starTime..endTime) {
                    double_11_charge_cash_package.visibility = View.VISIBLE
                } else {
                    double_11_charge_cash_package.visibility = View.GONE
                }

            }

            override fun onFail() {
            }
        })

        // The WeChat API is created and registered here, before any pay call uses iWxapi.
        iWxapi = WXAPIFactory.createWXAPI(this, null) // 初始化微信api
        iWxapi?.registerApp("YOUR_WECHAT_APP_ID") // 注册appid

        // Each mode option styles itself as selected and the other as unselected through select.
        charge_select_time.setOnClickListener {
            model = 1
            hideInput(it)
            select(charge_select_time, charge_select_time_label, charge_select_time_money, true)
            select(charge_select_current, charge_select_current_label, charge_select_current_money, false)
        }

        charge_select_current.setOnClickListener {
            model = 0
            hideInput(it)
            select(charge_select_time, charge_select_time_label, charge_select_time_money, false)
            select(charge_select_current, charge_select_current_label, charge_select_current_money, true)
        }

        // The package takes focus at start so the amount input, whose focus listener would clear
        // the packages, does not.
        charge_cash_package.requestFocus()
        charge_cash_package.requestFocusFromTouch()
        // Toggles the 1280 package. Selecting it unchecks the second package, empties the input
        // and moves focus to the second package so the input loses focus.
        charge_cash_package.setOnClickListener {
            hideInput(it)
            if (!chargeCashPackageIsChecked) {
                chargeCash = 1280.toFloat()
                chargeCashPackageIsChecked = true
                charge_cash_package.background = getDrawable(R.drawable.stroke_6ba532_solid_4a86e7_bg)
                charge_cash_package_text_1.setTextColor(resources.getColor(R.color.color_ffffff))
                charge_cash_package_text_2.setTextColor(resources.getColor(R.color.color_ffffff))

                double_11_charge_cash_package.isChecked = false
                charge_cash_input.setText("")
                double_11_charge_cash_package.requestFocus()
                double_11_charge_cash_package.requestFocusFromTouch()
            } else {
                chargeCash = 0f
                chargeCashPackageIsChecked = false
                charge_cash_package.background = getDrawable(R.drawable.stroke_6f7779_solid_ffffff_bg)
                charge_cash_package_text_1.setTextColor(resources.getColor(R.color.gray_b))
                charge_cash_package_text_2.setTextColor(resources.getColor(R.color.gray_b))
            }
        }

        // Checking the second package deselects the first and empties the input; unchecking
        // changes nothing here, because submit reads isChecked directly.
        double_11_charge_cash_package.setOnCheckedChangeListener { buttonView, isChecked ->

            hideInput(buttonView)

            if (isChecked) {
                chargeCash = 999.toFloat()
                chargeCashPackageIsChecked = false
                charge_cash_package.background = getDrawable(R.drawable.stroke_6f7779_solid_ffffff_bg)
                charge_cash_package_text_1.setTextColor(resources.getColor(R.color.gray_b))
                charge_cash_package_text_2.setTextColor(resources.getColor(R.color.gray_b))

                double_11_charge_cash_package.isChecked = true
                charge_cash_input.setText("")
                double_11_charge_cash_package.requestFocus()
                double_11_charge_cash_package.requestFocusFromTouch()
            }
        }

        // lengthFilter limits the typed amount to two decimal places.
        charge_cash_input.filters = arrayOf(lengthFilter)
        // Tapping or focusing the input deselects both packages, so submit then uses the typed
        // amount.
        charge_cash_input.setOnClickListener {
            chargeCashPackageIsChecked = false
            charge_cash_package.background = getDrawable(R.drawable.stroke_6f7779_solid_ffffff_bg)
            charge_cash_package_text_1.setTextColor(resources.getColor(R.color.gray_b))
            charge_cash_package_text_2.setTextColor(resources.getColor(R.color.gray_b))

            double_11_charge_cash_package.isChecked = false
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(it, InputMethodManager.SHOW_FORCED)
        }

        charge_cash_input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {

                chargeCashPackageIsChecked = false
                charge_cash_package.background = getDrawable(R.drawable.stroke_6f7779_solid_ffffff_bg)
                charge_cash_package_text_1.setTextColor(resources.getColor(R.color.gray_b))
                charge_cash_package_text_2.setTextColor(resources.getColor(R.color.gray_b))

                double_11_charge_cash_package.isChecked = false
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(v, InputMethodManager.SHOW_FORCED)
            }
        }

        charge_wechat.setOnClickListener {
            hideInput(it)
            payType = 0
        }

        charge_ali.setOnClickListener {
            hideInput(it)
            payType = 1
        }

        // Checks run in order: mode chosen, then some amount source, then the priority typed
        // amount, then the first package, then the second. The second package also needs a coupon
        // id other than "0". For WeChat the app must be installed, while Alipay skips that check.
        charge_submit.setOnClickListener {
            hideInput(it)
            if (model == -1) {
                toast(" 请选择使用方式~")
                return@setOnClickListener
            }
            if (chargeCashPackageIsChecked || double_11_charge_cash_package.isChecked || charge_cash_input.text.isNotEmpty()) {
                // The typed amount is used only when neither package is selected.
                if (!chargeCashPackageIsChecked && !double_11_charge_cash_package.isChecked) {
                    chargeCash = charge_cash_input.text.toString().toFloat()
                } else {
                    if (chargeCashPackageIsChecked) {
                        chargeCash = 1280.toFloat()
                    } else if (double_11_charge_cash_package.isChecked) {
                        if (user_qunan_id == "0") {//双11优惠券未领取
                            toast("您还没有领取优惠券\n请移步到首页上方领取")
                            return@setOnClickListener
                        }
                        chargeCash = 999.toFloat()
                    }
                }

                if (payType == 0 && !UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    toast("请先安装微信～")
                    return@setOnClickListener
                }
                pay()
            } else {
                toast("请输入充值金额或者选择充值包～")
            }
        }

        // Clears any focus the input picked up during setup.
        charge_cash_input.clearFocus()
    }

    /**
     * Sizes the second package to the screen width minus 15dp on each side, with a fixed
     * width-to-height ratio; for example a 1080px screen with 45px margins gives 990 by 112px.
     */
    private fun initViewHeight() {
        val phoneWidth = Utils.getPhoneWidth(this)
        var dp15 = DensityUtil.dip2px(15f, this)
        val layoutParams = LinearLayout.LayoutParams(phoneWidth - 2 * dp15, ((phoneWidth - 2 * dp15) / 8.823529f).toInt())
        layoutParams.leftMargin = dp15
        layoutParams.rightMargin = dp15
        double_11_charge_cash_package.layoutParams = layoutParams
    }

    /**
     * Sends the current chargeCash and model to the presenter. The channel is chosen by payType: 1
     * uses Alipay and any other value uses WeChat.
     */
    fun pay() {
        if (payType == 1) {
            presenter?.createOrderPay(chargeCash!!, model, object : IBaseView<String> {

                override fun onSuccess(result: String?) {
                    log("payInfo==>$result")
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread;
                    // its result map is passed as a Message so mHandler can show the outcome.
                    val payRunnable = Runnable {
                        val alipay = PayTask(this@ChargeActivity)
                        val result = alipay.payV2(result, true)
                        val msg = Message()
                        msg.what = sdkPayFlag
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }

                    // 在子线程中调用支付
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }


                override fun onFail() {
                }
            })
        } else {
            presenter?.createWxPay(chargeCash!!, model, object : IBaseView<WxResult> {

                override fun onSuccess(result: WxResult?) {
                    // Each PayReq field is copied from the server's WeChat order, with the numeric
                    // timestamp converted to a string.
                    val request = PayReq()
                    request.appId = result?.appid
                    request.partnerId = result?.mch_id
                    request.prepayId = result?.prepay_id
                    request.packageValue = result?.`package`
                    request.nonceStr = result?.nonce_str
                    request.timeStamp = "${result?.timestamp}"
                    request.sign = result?.sign
                    iWxapi?.sendReq(request)
                }

                override fun onFail() {
                }
            })
        }
    }

    /**
     * Every finish reports RESULT_OK, including the one after a successful Alipay payment.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Created with the no-argument Handler constructor during activity construction, so it runs on
     * the main thread and may show toasts and call finish.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                sdkPayFlag -> {
                    @SuppressWarnings("unchecked")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功")
                        finish()
                    } else {
                        toast("支付失败")
                    }
                }
                sdkAuthFlag -> {
                    @SuppressWarnings("unchecked")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        toast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()))
                    } else {
                        // 其他状态值则为授权失败
                        toast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()))

                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Styles one mode option. Selected gives a solid blue background with white label and amount;
     * unselected gives a blue stroke with a blue label and a light orange amount.
     */
    private fun select(container: RelativeLayout?, label: TextView?, money: TextView?, selected: Boolean) {
        container?.setBackgroundResource(if (selected) R.drawable.blue_solid_radius_back else R.drawable.blue_stroke_radius_white_solid)
        label?.setTextColor(resources.getColor(if (selected) android.R.color.white else R.color.blue))
        money?.setTextColor(resources.getColor(if (!selected) R.color.light_orange else android.R.color.white))
    }

    /**
     * Stops the presenter's requests and clears the static reference so the destroyed activity is
     * not reached.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
        chargeActivity = null
    }

    private val lengthFilter = object : InputFilter {
        // Returning null accepts the edit and returning "" rejects it; any other string replaces
        // the typed text.
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {

            this@ChargeActivity.log("source=" + source + ",start=" + start + ",end=" + end + ",dest=" + dest.toString() + ",dstart=" + dstart + ",dend=" + dend)
            // A leading "." typed into empty text becomes "0.".
            if (dest.isEmpty()) {
                if (source == ".") {
                    return "0."
                }
            }
            // dropLastWhile removes trailing empty parts, so "12." splits to ["12"] and is still
            // accepted; "12.34" splits to ["12","34"], and a further "5" is rejected because the
            // fraction already has two digits.
            val str = dest.toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (str.size > 1) {
                if (str[1].length == 2) {
                    return ""
                }
            }
            return null
        }

    }

}
