package com.renbetia.dongshenghuo.dongdong.biz.assist

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The app's single Retrofit client. The base URL is the setting api_base_url (res/values/settings.xml),
 * read through App.instance, so it is built on first use after App.onCreate. apiBaseUrl always ends in
 * "/": DNetService paths are relative and pages are built as apiBaseUrl + "charts?...".
 */
class RetrofitFactory private constructor() {

    val apiBaseUrl: String = App.instance.resources.getString(R.string.api_base_url).let { if (it.endsWith("/")) it else "$it/" }

    private val service: DNetService = Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .addConverterFactory(CustomGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(DNetService::class.java)

    fun getService(): DNetService = service

    companion object {
        private val holder: RetrofitFactory by lazy { RetrofitFactory() }

        @JvmStatic
        fun getInstance(): RetrofitFactory = holder
    }
}
