/*
 * Application subclass that sets up the Umeng analytics and social SDKs at start-up, exposes
 * itself through a companion-held instance, and keeps the signed-in user's session in
 * QuickSimpleIO key-value storage. login writes individual session fields. setAccountInfo and
 * getAccountInfo store the whole Account as JSON under "account". Both logout variants clear those
 * keys, and the Activity variant also restarts at the sign-in screen. transArea rebuilds a
 * province, city and area tree from three stored JSON maps and saves it back under "province".
 * instance is assigned during onCreate, so callers of getInstance must run after the Application
 * has been created.
 */
package com.renbetia.dongshenghuo.dongdong.application

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.tools.LocationService
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.tools.delegates.NotNullSingleValueVar
import com.renbetia.dongshenghuo.dongdong.view.activity.NewSignInActivity
import com.renbetia.dongshenghuo.dongdong.view.view.popup.BottomPopupCityPicker
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.common.QueuedWork
import java.util.ArrayList
import java.util.HashMap

class App : Application() {

    /**
     * Runs at construction, before onCreate, so the WeChat credentials are registered in Umeng's
     * PlatformConfig before any SDK set-up below.
     */
    init {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
    }

    companion object {
        var instance: App by NotNullSingleValueVar.DelegatesExt.notNullSingleValue()
        /**
         * The JvmName keeps this function's JVM name apart from the getInstance getter that Kotlin
         * generates for the instance property.
         */
        @JvmName("instanceOf") fun getInstance(): App = instance
    }

    override fun onCreate() {
        super.onCreate()

        // Turns off social debug output and the thread pool, and disables SDK logging before
        // UMConfigure.init, so these settings are in place when the SDK starts.
        Config.DEBUG = false

        QueuedWork.isUseThreadPool = false
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, null)

        // init() runs last, after the SDKs are configured; it publishes instance and builds the
        // LocationService from the application context.
        init()
    }

    /**
     * Null until onCreate runs init().
     */
    var locationService: LocationService? = null

    private fun init() {
        instance = this
        // -----------location config ------------
        locationService = LocationService(applicationContext)
    }

    /**
     * Copies the account's fields into separate storage keys and marks is_login true; with a null
     * account every string value passed is null while is_login is still set true.
     */
    fun login(account: Account?) {
        QuickSimpleIO.getInstance().setString("bind_weixin",account?.bind_weixin)
        QuickSimpleIO.getInstance().setBoolean("is_login", true)
        QuickSimpleIO.getInstance().setString("user_access_token", account?.acces_token)
        QuickSimpleIO.getInstance().setString("user_agent_code", account?.agent_code)
        // The numeric account id is stored in its string form under user_device_code.
        QuickSimpleIO.getInstance().setString("user_device_code", account?.id?.toString())
        QuickSimpleIO.getInstance().setString("user_nickname", account?.nickname)
        QuickSimpleIO.getInstance().setString("user_phone", account?.phone)
        QuickSimpleIO.getInstance().setString("user_head_img", account?.head_img)
        QuickSimpleIO.getInstance().setString("bind_weixin", account?.bind_weixin)
    }

    /**
     * A non-null account lacking bind_weixin takes the value saved by login before the whole
     * object is serialized to JSON under "account"; a null account skips the fill-in and is handed
     * to Gson as null.
     */
    fun setAccountInfo(account: Account?) {
        if (account?.bind_weixin == null && account != null) {
            account.bind_weixin = QuickSimpleIO.getInstance().getString("bind_weixin")
        }
        QuickSimpleIO.getInstance().setString("account", Gson().toJson(account))
    }

    /**
     * The JvmName stops this getter from clashing on the JVM with getAccountInfo() below, which
     * would otherwise have the same name and signature.
     */
    val accountInfo: Account? @JvmName("accountInfoValue") get() = getAccountInfo()
    fun getAccountInfo(): Account? {
        // A missing "account" value yields null; otherwise the stored string is read again and
        // Gson rebuilds the Account from it.
        return if (QuickSimpleIO.getInstance().getString("account") == null) null
        else Gson().fromJson(QuickSimpleIO.getInstance().getString("account"), Account::class.java)
    }

    fun setDeviceMode(mode: String?) {
        QuickSimpleIO.getInstance().setString("device_model", mode)
    }

    /**
     * Falls back to "0" when no device_model has been stored.
     */
    fun getDeviceModel(): String = QuickSimpleIO.getInstance().getString("device_model") ?: "0"

    /**
     * Renamed on the JVM for the same reason as accountInfo, to avoid clashing with getToken().
     */
    val token: String @JvmName("tokenValue") get() = getToken()
    fun getToken(): String {
        // Returns an empty string instead of null when no token is stored, so callers always get a
        // non-null value.
        return QuickSimpleIO.getInstance().getString("user_access_token") ?: ""
    }

    /**
     * Sets is_login false and clears the token, codes, nickname, head image, bind_weixin and the
     * JSON account.
     */
    fun logout() {
        QuickSimpleIO.getInstance().setBoolean("is_login", false)
        QuickSimpleIO.getInstance().setString("user_access_token", null)
        QuickSimpleIO.getInstance().setString("user_agent_code", null)
        QuickSimpleIO.getInstance().setString("user_device_code", null)
        QuickSimpleIO.getInstance().setString("user_nickname", null)
        QuickSimpleIO.getInstance().setString("user_head_img", null)
        QuickSimpleIO.getInstance().setString("account", null)
        QuickSimpleIO.getInstance().setString("bind_weixin",null)
    }

    /**
     * finishAffinity closes this activity and those below it in the same task first; after that
     * the stored session is cleared, and NewSignInActivity is started from the finishing activity.
     */
    fun logout(ac: Activity) {
        QuickSimpleIO.getInstance().setBoolean("is_login", false)
        ac.finishAffinity()
        instance.logout()
        ac.startActivity(Intent(ac, NewSignInActivity::class.java))
    }

    /**
     * Reads provinceMap, cityMap and areaMap, leaving each one empty when it is not stored, and
     * nests them. A city group attaches to a province when its cityMap key equals the province's
     * value, and an area group attaches to a city when its areaMap key equals the city's value.
     * For example, provinceMap {A=1}, cityMap {1={B=2}} and areaMap {2={C=3}} give Province(A,1)
     * with cities [City(B,2,[Area(C,3)])].
     */
    fun transArea() {
        var provinceMap: Map<String, String> = HashMap()
        var cityMap: Map<String, Map<String, String>> = HashMap()
        var areaMap: Map<String, Map<String, String>> = HashMap()
        QuickSimpleIO.getInstance().getString("provinceMap")?.let {
            provinceMap = Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>(){}.type)
        }
        QuickSimpleIO.getInstance().getString("cityMap")?.let {
            cityMap = Gson().fromJson<Map<String, Map<String, String>>>(it, object : TypeToken<Map<String, Map<String, String>>>(){}.type)
        }
        QuickSimpleIO.getInstance().getString("areaMap")?.let {
            areaMap = Gson().fromJson<Map<String, Map<String, String>>>(it, object : TypeToken<Map<String, Map<String, String>>>(){}.type)
        }
        val list = ArrayList<BottomPopupCityPicker.Province>()
        for ((pk,pv) in provinceMap) {
            list.add(BottomPopupCityPicker.Province(pk, pv))
            for ((ck, cv) in cityMap) {
                if (ck == pv) {
                    val cList = ArrayList<BottomPopupCityPicker.City>()
                    for ((ck2, cv2) in cv) {
                        cList.add(BottomPopupCityPicker.City(ck2, cv2))
                        for ((ak, av) in areaMap) {
                            if (ak == cv2) {
                                val aList = ArrayList<BottomPopupCityPicker.Area>()

                                for ((ak2, av2) in av) {
                                    aList.add(BottomPopupCityPicker.Area(ak2, av2))
                                }
                                // Replaces the plain City added above with one that carries its
                                // areas; indexOf finds the entry through City's equality check.
                                cList[cList.indexOf(BottomPopupCityPicker.City(ck2, cv2))] = BottomPopupCityPicker.City(ck2, cv2, aList)
                            }
                        }
                    }
                    // The province just added to the list receives the city list built for it.
                    list[list.indexOf(BottomPopupCityPicker.Province(pk, pv))].city = cList
                }
            }
        }
        // The whole tree is written as a JSON array, replacing any earlier value under "province".
        QuickSimpleIO.getInstance().setString("province", Gson().toJson(list))
    }
}
