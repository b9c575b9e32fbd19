/*
 * Opens screens no menu leads to, by intent or by hand, and checks their own logic: the city list
 * with search and letter bar, the location map, the welfare and favorite lists, and the mission
 * pager. Location results are forced through a static field set by reflection and cleared in
 * finally. rows reads only visible texts from rows a RecyclerView has already bound, so tests wait
 * before reading. A separate test checks that closing the city list leaves the location client
 * with no listeners.
 */
package com.renbetia.dongshenghuo.dongdong

import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.SupportMapFragment
import com.baidu.mapapi.model.LatLng
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.tools.LocationService
import com.renbetia.dongshenghuo.dongdong.view.activity.CityListActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.FavoriteActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.LocationActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.WelfareActivity
import com.renbetia.dongshenghuo.dongdong.view.adapter.MissionPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Unreachable screens (JOBS.md 3): opened by an intent, each runs its own logic against the stand-ins. */
class UnreachableScreensTest : JobTest() {

    /** The texts of the views with [id] in the shown rows of [list], in row order. */
    private fun rows(list: RecyclerView, id: Int = 0): List<String> = (0 until list.childCount).mapNotNull {
        // With id 0 the row itself must be the TextView; otherwise its child with that id is read,
        // and hidden or non-text views are skipped.
        val row = list.getChildAt(it)
        ((if (id == 0) row else row.findViewById(id)) as? TextView)?.takeIf { t -> t.visibility == View.VISIBLE }?.text?.toString()
    }

    private fun type(e: EditText, text: String) {
        // Sets the whole text at once, then waits once so results that react to the change are
        // shown.
        e.setText(text)
        waitFor { true }
    }

    @Test
    fun cityListShowsDbCitiesSearchLetterBarAndLocatedCity() {
        // A static fix on LocationClient supplies the GPS result; it is restored to null in
        // finally.
        val fix = LocationClient::class.java.getDeclaredField("deviceFix").apply { isAccessible = true }
        fix.set(null, BDLocation().apply { locType = BDLocation.TypeGpsLocation; city = "北京市" })
        try {
            val a = start(CityListActivity::class.java).get()
            waitFor { true }
            val all = a.findViewById<RecyclerView>(R.id.all_city_recyclerview)
            assertEquals("北京市", rows(all, R.id.locate_status)[0])
            // The first three city names of the full list.
            assertEquals(listOf("安庆", "鞍山", "安阳"), rows(all, R.id.city_name).take(3))

            // Pinyin prefix and character search must both match; no match shows the empty view
            // and clearing hides the results.
            type(a.findViewById(R.id.et_search), "beij")
            val found = a.findViewById<RecyclerView>(R.id.search_result_recyclerview)
            assertEquals(listOf("北京"), rows(found, R.id.city_name))
            type(a.findViewById(R.id.et_search), "门")
            assertEquals(listOf("澳门", "江门", "厦门"), rows(found, R.id.city_name))
            type(a.findViewById(R.id.et_search), "xyz")
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.empty_view).visibility)
            click(a.findViewById(R.id.search_clear_iv))
            assertEquals(View.GONE, found.visibility)

            val bar = a.findViewById<View>(R.id.side_letter_bar)
            val t = SystemClock.uptimeMillis()
            // A touch 3.5/23 of the way down falls mid-slot 3 of 23; the overlay and the list's
            // first letter header must both read C.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, bar.height * 3.5f / 23, 0))
            waitFor { true }
            assertEquals("C", a.findViewById<TextView>(R.id.letter_overlay).text.toString())
            assertEquals("C", rows(all, R.id.city_first_letter).first())
        } finally {
            fix.set(null, null)
        }
    }

    @Test
    fun cityListLeavesNoListenerOnTheLocationServiceWhenClosed() {
        // The app's location client is reached through two private fields.
        val client = LocationService::class.java.getDeclaredField("client").apply { isAccessible = true }
            .get((RuntimeEnvironment.getApplication() as App).locationService)
        val listeners = LocationClient::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(client) as List<*>
        // Two screens are set up and destroyed in turn; each must remove its listener, leaving
        // none.
        repeat(2) { Robolectric.buildActivity(CityListActivity::class.java).setup().destroy() }
        assertEquals(0, listeners.size)
    }

    @Test
    fun locationShowsWhatGeocoderAndPoiSearchAnswer() {
        val a = start(LocationActivity::class.java).get()
        val map = (a.supportFragmentManager.findFragmentById(R.id.location_mapview) as SupportMapFragment).baiduMap
        // A map click must place one overlay; the geocoder finds nothing, so a toast shows and the
        // label stays 位置.
        map.performMapClick(LatLng(39.915, 116.404))
        assertEquals(1, map.overlays.size)
        waitForToast("抱歉，未找到结果") // the geocoder stand-in knows no address
        assertEquals("位置", a.findViewById<TextView>(R.id.location_postion).text.toString())

        type(a.findViewById(R.id.location_autocomplete), "天安门")
        click(a.findViewById(R.id.location_search))
        waitForToast("未找到结果")
        // A failed search must not add overlays.
        assertEquals(1, map.overlays.size)
    }

    @Test
    fun welfareRowsToast() {
        val a = start(WelfareActivity::class.java).get()
        // Each row click toasts its own label.
        listOf(R.id.mission_knowledge_detail to "知识型内容", R.id.mission_expr_detail to "体验型内容", R.id.mission_ac_detail to "活动性内容")
            .forEach { (id, text) -> click(a.findViewById(id)); assertEquals(text, toast()) }
    }

    @Test
    fun favoriteListsHeaderAndFivePlaceholders() {
        val a = start(FavoriteActivity::class.java).get()
        waitFor { true }
        assertEquals(listOf("咚咚福利社") + List(5) { "福利活动" }, rows(a.findViewById(R.id.mRecyclerView)))
    }

    @Test
    fun missionPagerFragmentsShowWebPageAndTaskLists() {
        val user = loginAs()
        // One done point record, so one task is listed done and two undone.
        server.state.points += backend.Point(user.id, user.code, "3", "signin", 3, "签到")
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // offscreenPageLimit 2 keeps neighbouring pages created, so their lists exist for the
        // checks.
        val pager = ViewPager(a).apply { id = View.generateViewId(); offscreenPageLimit = 2 }
        a.setContentView(pager)
        pager.adapter = MissionPagerAdapter(a.supportFragmentManager)
        val count = { id: Int -> pager.findViewById<RecyclerView>(id)?.childCount }
        waitFor("task lists") { count(R.id.mission_undo_list) == 2 && count(R.id.mission_done_list) == 1 }

        // The second page's WebView must have loaded its fixed address.
        assertEquals("https://dwz.cn/7c6fG9", shadowOf(pager.findViewById<WebView>(R.id.mission_2_web)).lastLoadedUrl)
        assertEquals(listOf("每日分享", "每日健康饮水"), rows(pager.findViewById(R.id.mission_undo_list), R.id.undo_title))
        assertEquals(listOf("每日分享"), rows(pager.findViewById(R.id.mission_done_list), R.id.mission_done_title))
    }
}
