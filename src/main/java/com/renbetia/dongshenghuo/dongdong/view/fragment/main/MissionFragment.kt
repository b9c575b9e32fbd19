/*
 * Hosts a single WebView that loads a fixed page with JavaScript and DOM storage turned on. Every
 * followed link stays inside the same view, and the back key steps through the page history before
 * the host handles it.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.main

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.renbetia.dongshenghuo.dongdong.R

class MissionFragment : Fragment() {

    private var webView: WebView?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mission,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView=view.findViewById(R.id.mission_2_web)
        webView?.loadUrl("https://dwz.cn/7c6fG9")
        webView?.webViewClient=object : WebViewClient(){
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // handing links to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url?.toString())
                return true
            }
        }
        webView?.setOnKeyListener { v, keyCode, event ->
            if (keyCode==KeyEvent.KEYCODE_BACK&&webView?.canGoBack()==true){
                if (event.action == KeyEvent.ACTION_DOWN){
                    webView?.goBack()
                }
                return@setOnKeyListener true
            }else
                return@setOnKeyListener false
        }

        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.useWideViewPort = false
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.builtInZoomControls = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess=true
        webView?.settings?.blockNetworkImage=false
        // mixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webView?.settings?.mixedContentMode=WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webView?.settings?.setAppCacheEnabled(true)
    }


}
