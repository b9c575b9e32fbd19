/*
 * Drives the home screen. Two WebViews load chart pages built from the API base URL and the app
 * token. An index request fills the status and statistics fields with styled numbers, and a banner
 * request fills a ViewPager and a row of indicator dots. With more than one banner image, a
 * background thread posts a message every 3 seconds to the main-thread handler, which moves the
 * pager on one page and recolours the dots. The isRunning flag is shared by that thread and the
 * handler; onDestroy clears it, and a successful return from the charge screen reruns the index
 * request.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.assist.RetrofitFactory
import com.renbetia.dongshenghuo.dongdong.model.IndexData
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.IndexPresenter
import com.renbetia.dongshenghuo.dongdong.tools.DensityUtil
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.Utils
import com.renbetia.dongshenghuo.dongdong.view.activity.ChargeActivity
import com.renbetia.dongshenghuo.dongdong.view.adapter.ImgsAdapter

/**
 *首页
 */
class HomeFragment : Fragment() {

    private var imgsAdapter:ImgsAdapter? = null
    /**
     * Indicator dots in screen order, rebuilt by addLittlePointView; the handler recolours them by
     * position.
     */
    var little_view_list=ArrayList<View>()
    private var presenter: IndexPresenter? = null
    /**
     * Holds the single banner loop thread; while it is non-null, startLooper does not create
     * another.
     */
    var thread:Thread? = null
    /**
     * Volatile because the main thread writes it and the loop thread reads it as its loop
     * condition.
     */
    @Volatile var isRunning = true
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so a
     * message sent from the loop thread is handled there and can touch views.
     */
    val handle:Handler=object :Handler(){
        override fun handleMessage(msg: Message?) {
            // A tick can arrive after the view is gone, so it is dropped when the pager cannot be
            // found.
            if (view?.findViewById<ViewPager>(R.id.top_imgs)==null)
                return
            if (!isRunning) return
            // The pager only ever moves forward; the dot index below is the page position modulo
            // the dot count.
            var next:Int = view!!.findViewById<ViewPager>(R.id.top_imgs).currentItem+1
            view!!.findViewById<ViewPager>(R.id.top_imgs).currentItem = next

            // Exactly one dot gets the white background. For example, with 3 dots and next = 2501,
            // the dot at index 2501 % 3 = 2 is white.
            for (i in 0..(little_view_list.size-1)){
                if (i==(next%little_view_list.size)){
                    little_view_list[i].background = resources.getDrawable(R.drawable.solid_fffff_corner_100_bg)
                }else{
                    little_view_list[i].background = resources.getDrawable(R.drawable.solid_bbbbb_corner_100_bg)
                }
            }
        }
    }


    /**
     * Loads the chart page and keeps link navigation inside the same WebView by returning true
     * after loading the requested URL itself.
     */
    private fun setChart(chart: WebView?, url: String) {
        chart?.loadUrl(url)
        chart?.setWebViewClient(object:WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url?.toString())
                return true
            }
        })

        chart?.settings?.javaScriptEnabled=true                      //此处为JS类型，如果有JS请设置；无则不需要；
        chart?.settings?.useWideViewPort = false                     //适应分辨率
        chart?.settings?.loadWithOverviewMode = true               //setLoadWithOverviewMode，WebView将使用屏幕宽度做为显示宽度，加载页面
        chart?.settings?.builtInZoomControls = true                //触摸屏幕后会显示放大缩小按钮，如果使用手势，那么不会使用显示按钮。这个属性默认是false
        chart?.settings?.domStorageEnabled = true                   //很多网站会使用js来保存一些数据，需要设置这个属性去打开DOM存储API。默认情况下，DOM存储API是没有开启的，但是插件是可以被打开的
        chart?.settings?.allowFileAccess = false
        chart?.settings?.blockNetworkImage = false
        chart?.settings?.setAppCacheEnabled(true)

        // Mixed-content mode exists only from Lollipop, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 如果https 想加载http的数据，则需要添加这几句，也可以可以解决其它加载不了的情况
            chart?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two chart URLs differ only in the t parameter, w for the week chart and f for the
        // run chart; both carry the current app token.
        val weekUrl = "${RetrofitFactory.getInstance().apiBaseUrl}charts?t=w&token=${App.getInstance().token}"
        val runUrl = "${RetrofitFactory.getInstance().apiBaseUrl}charts?t=f&token=${App.getInstance().token}"
        setChart(view.findViewById<WebView>(R.id.home_run_chart), runUrl)
        setChart(view.findViewById<WebView>(R.id.home_week_chart), weekUrl)
        // The presenter is created only with an attached activity; getMainPageImgs dereferences
        // it, so it must be set before that call.
        if (activity != null) {
            presenter = IndexPresenter(activity!!)
        }
        start()
        getMainPageImgs()
    }

    fun start(){
        presenter?.index(object:IBaseView<IndexData>{
            // Null fields from the server reach the screen as the text "null", because toString is
            // called on nullable values.
            override fun onSuccess(result: IndexData?) {
                // device_mode "1" selects remaining days in 天; any other value shows remaining
                // flow in 升.
                App.getInstance().setDeviceMode(result?.device_mode)

                // The balance is saved under my_balance as text.
                QuickSimpleIO.getInstance().setString("my_balance",result?.statistics?.balance.toString())

                view?.findViewById<TextView>(R.id.home_left_day)?.text = span(if (result?.device_mode.equals("1")) "剩余天数" else "剩余流量",
                        result?.statistics?.remaining_days.toString(),
                        if (result?.device_mode.equals("1")) "天" else "升")

                view?.findViewById<TextView>(R.id.home_income)?.text = span("咚咚收益",result?.statistics?.income.toString(),"元")

                // ol equal to 1 shows the running icon; any other value, or a missing result,
                // shows the paused icon.
                view?.findViewById<ImageView>(R.id.home_status_src)?.setImageResource(if (result?.ol==1) R.drawable.home_run else R.drawable.home_pause)
                view?.findViewById<TextView>(R.id.home_status)?.setText(result?.device_status.toString()+"")
                // Opens the charge screen with chargeReq, so onActivityResult can rerun this
                // request when it returns.
                view?.findViewById<Button>(R.id.home_to_charge)?.setOnClickListener {
                    startActivityForResult(Intent(activity,ChargeActivity::class.java),ChargeActivity.chargeReq)
                }
                val info ="咚咚共为您" +
                        "提供纯净水${result?.statistics?.cumulate_water}L，" +
                        "过滤杂质${result?.statistics?.impurity}g"
                view!!.findViewById<TextView>(R.id.analysis_info_tv).text = info

                val tdsBefore = result?.TDST?.ys.toString()//过滤前
                val tdsAfter = result?.TDST?.js.toString()//过滤后
                val time = result?.statistics?.cumulate_days.toString()//运行时间

                view?.findViewById<TextView>(R.id.home_TDS_before)?.text = span(tdsBefore," mg/L","#333333",80)
                view?.findViewById<TextView>(R.id.home_TDS_after)?.text = span(tdsAfter," mg/L","#333333",80)
                view?.findViewById<TextView>(R.id.running_day)?.text = span(time,"天","#333333",80)

            }

            override fun onFail() {

            }
        })
    }

    fun getMainPageImgs(){
        // The banner height follows the screen width at a fixed ratio; a 1080 px wide screen gives
        // 1080 / 2.142857 ≈ 504 px.
        val pic_size = Utils.getPhoneWidth(activity!!)/2.142857f

        var lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, pic_size.toInt())

        val mLayout = view!!.findViewById<RelativeLayout>(R.id.top_imgs_layout)

        mLayout.layoutParams = lp
        presenter!!.getMainPageImgs("1",object : IBaseView<MainPageImgList> {
            override fun onSuccess(result: MainPageImgList?) {
                // Only with two or more images is the pager started at 2500 and the auto-advance
                // loop started; a single image gets a static pager and one white dot.
                if (result!!.data.size>1){
                    // Clears the flag before the adapter is swapped so that pending ticks are
                    // ignored; startLooper sets it again.
                    isRunning = false
                    imgsAdapter = ImgsAdapter(activity!!, result!!.data)
                    view?.findViewById<ViewPager>(R.id.top_imgs)!!.adapter = imgsAdapter
                    view?.findViewById<ViewPager>(R.id.top_imgs)!!.currentItem = 2500
                    addLittlePointView(result!!.data.size)
                    startLooper()
                }else{
                    isRunning = false
                    imgsAdapter = ImgsAdapter(activity!!, result!!.data)
                    view?.findViewById<ViewPager>(R.id.top_imgs)!!.adapter = imgsAdapter
                    addLittlePointView(result!!.data.size)
                }

            }

            override fun onFail() {}
        })
    }

    /**
     * Adds size dots, size - 1 from the loop each followed by a 16 dp spacer, plus one final dot
     * without a spacer. With size 3, the loop adds two dots (the first is white) and the last is
     * grey. With size 0 or 1, the loop adds nothing and only the final dot is added.
     */
    private fun addLittlePointView(size:Int){
        // Clears the old dots first, so reloading banners does not stack a second row.
        view!!.findViewById<LinearLayout>(R.id.little_point_layout).removeAllViews()
        little_view_list.clear()
        // Dots are 8 dp squares, and spacers are twice that width.
        var dp8 = DensityUtil.dip2px(activity!!,8)
        for (i in 1..(size-1)){
            var dot = View(activity!!)
            dot.layoutParams = LinearLayout.LayoutParams(dp8,dp8)
            if (i==1){
                dot.background = resources.getDrawable(R.drawable.solid_fffff_corner_100_bg)
            }else{
                dot.background = resources.getDrawable(R.drawable.solid_bbbbb_corner_100_bg)
            }
            var spacer = View(activity!!)
            spacer.layoutParams = LinearLayout.LayoutParams(dp8*2,dp8)
            view!!.findViewById<LinearLayout>(R.id.little_point_layout).addView(dot)
            view!!.findViewById<LinearLayout>(R.id.little_point_layout).addView(spacer)

            little_view_list.add(dot)
        }
        var lastDot = View(activity!!)
        lastDot.layoutParams = LinearLayout.LayoutParams(dp8,dp8)
        // The final dot is white only when it is the sole dot.
        if (size==1){
           lastDot.background = resources.getDrawable(R.drawable.solid_fffff_corner_100_bg)
        }else{
            lastDot.background = resources.getDrawable(R.drawable.solid_bbbbb_corner_100_bg)
        }
        view!!.findViewById<LinearLayout>(R.id.little_point_layout).addView(lastDot)

        little_view_list.add(lastDot)
    }

    private fun startLooper(){
        // Sets the flag before the null check, so an existing thread that is still looping carries
        // on ticking.
        isRunning = true
        if (thread!=null){
            return
        }
        thread = Thread(object :Runnable{
            override fun run() {
                // Each cycle waits 3 s and then posts one empty message. An interrupt cuts the
                // wait short, and the loop stops only once isRunning is false.
                while (isRunning){
                    try {
                        Thread.sleep(3000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    handle.sendEmptyMessage(0)
                }
            }
        })
        thread?.start()
    }

    /**
     * Builds a two-line label: the tag on the first line, then the number and unit. The number is
     * drawn at 70 px, and the number and unit are tinted #15bef2. For tag 剩余天数, number 30 and unit
     * 天, the text is "剩余天数\n30天"; the size span covers indices 5 to 7 and the colour span covers 5
     * to 8.
     */
    internal fun span(tag:String,num:String,unit:String):SpannableString{

        var spanString = SpannableString(tag+"\n"+num+unit)
        /*设置字体颜色*/
        var colorSpan = ForegroundColorSpan(Color.parseColor("#15bef2"))

        spanString.setSpan(AbsoluteSizeSpan(70),tag.length+1,tag.length+num.length+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanString.setSpan(colorSpan,tag.length+1,tag.length+num.length+unit.length+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spanString
    }

    /**
     * The first argument is drawn at size px and the second is tinted color_num. For "12" and "
     * mg/L" at 80, indices 0 to 2 are enlarged and indices 2 to 7 are coloured #333333.
     */
    internal fun span(tag:String,num:String,color_num:String,size:Int):SpannableString{
        var spanString = SpannableString(tag+num)
        /*设置字体颜色*/
        var colorSpan = ForegroundColorSpan(Color.parseColor(color_num))

        spanString.setSpan(AbsoluteSizeSpan(size),0,tag.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanString.setSpan(colorSpan,tag.length,tag.length+num.length,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spanString
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The index is reloaded only when ChargeActivity returns RESULT_OK for its chargeReq.
        if (requestCode==ChargeActivity.chargeReq&&resultCode==Activity.RESULT_OK){
            start()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's subscriptions before the banner thread is shut down.
        presenter?.unSubscriber()
        // Ends the banner loop thread, which would otherwise tick on and keep this fragment.
        isRunning = false
        // Interrupting wakes the thread from its sleep, so it sees the cleared flag without
        // waiting out the 3 s.
        thread?.interrupt()
    }

}
