/*
 * Walks three user journeys through the real screens: opening and sharing a local news item,
 * tapping a home banner, and switching region. Each test signs in with loginAs and reaches its
 * screen through the base class's helpers. It then checks what the screens show and what
 * server.state recorded, such as awarded points, banner text or the region saved in prefs.
 */
package com.renbetia.dongshenghuo.dongdong

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgItem
import com.renbetia.dongshenghuo.dongdong.view.activity.CityList2Activity
import com.renbetia.dongshenghuo.dongdong.view.activity.CommonWebActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.LittleThingDetailActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MainActivity
import com.renbetia.dongshenghuo.dongdong.view.adapter.ImgsAdapter
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.DDShoppingMallFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.HomeFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.LittleThingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 23–25: local news, home banners, region. */
class ContentJobsTest : Jobs9Test() {
    @Test
    fun job23_readAndShareNews() {
        val u = loginAs()
        val m = main()
        click(row(fragment<LittleThingFragment>(m).findViewById(R.id.mRecyclerView), "北京自来水水质公报发布"))
        val d = follow(m, LittleThingDetailActivity::class.java)
        assertEquals("北京自来水水质公报发布", d.findViewById<TextView>(R.id.center_txt).text)
        val url = shadowOf(d.findViewById<WebView>(R.id.little_thing_detail_web)).lastLoadedUrl
        assertTrue(page(url).contains("本市供水水质各项指标均符合国家标准"))
        // settle lets the read-reward call reach the server. Exactly one record must exist, of
        // type 阅读资讯 for item 2, and the user's point total becomes 1.
        settle()
        assertEquals(listOf("阅读资讯" to "2"), server.state.points.map { it.type_text to it.item_id })
        assertEquals(1, u.point)

        click(d.findViewById(R.id.share_icon))
        // Picks the first option of the share chooser. The share fails with only a toast, and the
        // point count stays at one, so a failed share earns nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        settle()
        assertEquals("分享失败-未安装微信", toast())
        assertEquals(1, server.state.points.size)
    }

    @Test
    fun job24_bannerOpensPage() {
        loginAs()
        val m = main()
        val pager = fragment<HomeFragment>(m).findViewById<ViewPager>(R.id.top_imgs)
        click(pager.getChildAt(0))
        val web = follow(m, CommonWebActivity::class.java)
        val title = web.findViewById<TextView>(R.id.center_txt).text.toString()
        // The banner is found in the server's data by the title the web screen shows, so the test
        // does not depend on banner order.
        val banner = server.state.banners.first { it.title == title }
        assertTrue(page(shadowOf(web.findViewById<WebView>(R.id.url_webview)).lastLoadedUrl).contains(banner.text))
        // a banner with no page: the tap opens nothing
        shadowOf(m).clearNextStartedActivities()
        // An adapter built over one item whose link fields are null. The tapped view comes
        // straight from instantiateItem rather than from the pager.
        click(ImgsAdapter(m, listOf(MainPageImgItem("9", "无链接", null, null))).instantiateItem(FrameLayout(m), 0) as View)
        assertNull(next(m))
    }

    @Test
    fun job25_changeRegion() {
        loginAs()
        // Holds server.state's lock while MainActivity is set up.
        val ctl = synchronized(server.state) { start(MainActivity::class.java) }
        val m = ctl.get()
        settle()
        click(m.findViewById(R.id.position_layout))
        val req = shadowOf(m).nextStartedActivityForResult
        // MainActivity is paused and stopped, as it would be behind another screen, before the
        // city list opens from the very intent it started for a result.
        ctl.pause().stop()
        val city = open(CityList2Activity::class.java, req.intent)
        settle()
        click(row(city.findViewById(R.id.mRecyclerView), "上海"))
        assertEquals("1", prefs.getString("region_id"))
        assertTrue(city.isFinishing)
        // Restart, then deliver the city list's result code and data, then resume: the order a
        // real return takes.
        ctl.restart()
        shadowOf(m).receiveResult(req.intent, shadowOf(city).resultCode, shadowOf(city).resultIntent)
        ctl.resume()
        settle()
        assertEquals("上海", m.findViewById<TextView>(R.id.position_txt).text)
        val news = texts(fragment<LittleThingFragment>(m).findViewById(R.id.mRecyclerView))
        assertTrue(news.contains("上海社区净水站启用") && !news.contains("北京自来水水质公报发布"))
        assertFalse(texts(fragment<DDShoppingMallFragment>(m).findViewById(R.id.mRecyclerView)).contains("不锈钢保温水壶"))
        // two banners left for 上海: two dots with a gap between them
        assertEquals(3, fragment<HomeFragment>(m).findViewById<ViewGroup>(R.id.little_point_layout).childCount)
    }
}
