/*
 * Shows a web page in a WebView with JavaScript enabled. The URL, title and id come from intent
 * extras, with the id defaulting to -1 when absent. The title goes into the header, and the back
 * arrow closes the screen.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.view.View

import com.renbetia.dongshenghuo.dongdong.R
import kotlinx.android.synthetic.main.activity_common_web.*

class CommonWebActivity : BaseActivity(){
    override fun getLayoutRes(): Int = R.layout.activity_common_web

    var title:String? = null
    var url:String? = null
    var id:Long? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        id = intent.getLongExtra("id",-1)
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        url_webview.settings.javaScriptEnabled = true
        url_webview.loadUrl(url)
        center_txt.text = title
        arrow_light_left.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
    }
}
