/*
 * Lets the user pick an address on a Baidu map, either by tapping the map or by searching for
 * places in one fixed city. Typed text requests suggestions that fill the autocomplete dropdown;
 * picking one, or pressing search, runs a city POI search whose results are drawn as a clickable
 * overlay, and tapping a POI asks for its details. A map tap places one marker at currentPt and
 * reverse-geocodes it, and that answer sets resultAddress and the position label. The three search
 * objects are created in afterInject with this activity as their listener and destroyed in
 * onDestroy, so every search answer arrives in the override methods here. Each new marker and each
 * successful POI search clears whatever the map showed before.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.SupportMapFragment
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchOption
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.tools.Utils

import kotlinx.android.synthetic.main.activity_location.*

import mapapi.overlayutil.PoiOverlay

class LocationActivity : BaseActivity(), OnGetPoiSearchResultListener, OnGetSuggestionResultListener, OnGetGeoCoderResultListener {

    private var mPoiSearch: PoiSearch? = null
    private var mSearch: GeoCoder? = null
    private var mSugAdapter: ArrayAdapter<String>? = null
    private var mSuggestionSearch: SuggestionSearch? = null
    /**
     * Replaced by a new list on every suggestion result, so it holds only the latest answer.
     */
    private var suggests: MutableList<String>? = null
    private var mBaiduMap: BaiduMap? = null
    /**
     * Built once with the activity and reused for every marker placed.
     */
    private val markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)
    private var currentPt: LatLng? = null
    /**
     * Joined address of the last successful reverse lookup; set back to null when a lookup fails
     * and when a POI search succeeds.
     */
    private var resultAddress: String? = null
    override fun getSubTitle(): CharSequence? = "修改地址"

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // Each search object reports to this activity, so its answers come back through the
        // matching override below.
        mSearch = GeoCoder.newInstance()
        mSearch?.setOnGetGeoCodeResultListener(this)
        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch?.setOnGetPoiSearchResultListener(this)
        mSuggestionSearch = SuggestionSearch.newInstance()
        mSuggestionSearch?.setOnGetSuggestionResultListener(this)
        // Starts empty; onGetSuggestionResult swaps in a new adapter for each answer.
        mSugAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line)
        location_autocomplete.setAdapter(mSugAdapter)
        // A threshold of 1 lets the dropdown open after a single typed character.
        location_autocomplete.threshold = 1
        location_autocomplete.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Clearing the field sends no request, so the previous suggestions stay in the
                    // adapter.
                    if (s == null || s.isEmpty()) {
                        return
                    }
                    // Sent on every text change; the answer comes back later in
                    // onGetSuggestionResult.
                    mSuggestionSearch?.requestSuggestion(SuggestionSearchOption().keyword(s.toString()).city("北京"))
                }
            })
            onItemClickListener =
                    AdapterView.OnItemClickListener { parent, selectView, position, id ->
                        // position counts the rows the adapter's filter left, so the item is read there.
                        Log.d("LocationActivity", parent.getItemAtPosition(position) as String)
                        // Page 0 is the first page of results, which arrive in onGetPoiResult.
                        mPoiSearch?.searchInCity(
                            PoiCitySearchOption()
                                .city("北京")
                                .keyword(parent.getItemAtPosition(position) as String)
                                .pageNum(0)
                        )
                        Utils.hideKeyboard(location_autocomplete)

                    }
        }

        // The cast throws if the fragment under that id is not a SupportMapFragment.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.location_mapview) as SupportMapFragment
        mBaiduMap = mapFragment.baiduMap
        // Must run after mBaiduMap is set; with a null map the safe calls would register no
        // listeners.
        initMapListener()
        location_search.setOnClickListener {
            // Uses whatever the field holds at the moment of the click, without going through the
            // suggestion list.
            mPoiSearch?.searchInCity(PoiCitySearchOption().city("北京").keyword(location_autocomplete.text.toString()).pageNum(0))
        }
        location_save.apply {

        }

    }

    // Every kind of tap on the map moves the marker and looks up the address there
    private fun initMapListener() {
        mBaiduMap?.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapPoiClick(poi: MapPoi?): Boolean {
                currentPt = poi?.position
                updateMapStatus()
                return false
            }

            override fun onMapClick(point: LatLng?) {
                currentPt = point
                updateMapStatus()

            }
        })
        mBaiduMap?.setOnMapLongClickListener(object : BaiduMap.OnMapLongClickListener {
            override fun onMapLongClick(point: LatLng?) {
                currentPt = point
                updateMapStatus()
            }
        })
        mBaiduMap?.setOnMapDoubleClickListener(object : BaiduMap.OnMapDoubleClickListener {
            override fun onMapDoubleClick(point: LatLng?) {
                currentPt = point
                updateMapStatus()
            }
        })
    }

    private fun updateMapStatus() {
        val option = MarkerOptions().position(currentPt).icon(markerIcon)
        // Clearing first removes the old marker and any POI overlay, so only the new marker stays.
        mBaiduMap?.clear()
        mBaiduMap?.addOverlay(option)
        // The address for this point arrives in onGetReverseGeoCodeResult.
        mSearch?.reverseGeoCode(
            ReverseGeoCodeOption().newVersion(1).location(currentPt)
        )
    }

    override fun onDestroy() {
        // The search objects are released before the base class tears down the activity.
        mPoiSearch?.destroy()
        mSuggestionSearch?.destroy()
        mSearch?.destroy()
        super.onDestroy()
    }

    override fun onGetSuggestionResult(res: SuggestionResult?) {
        if (res == null || res.allSuggestions == null) {
            return
        } else {
            // Rebuilt on every result; entries with a null key are dropped. The dropdown shows
            // the ones that match the typed text, so its positions index the adapter's filtered rows.
            suggests = ArrayList()
            res.allSuggestions.filter {
                it.key != null
            }.forEach {
                suggests?.add(it.key)
            }
            mSugAdapter =
                    ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, suggests)
            location_autocomplete.setAdapter(mSugAdapter)
            // Notifies the newly set adapter so the dropdown redraws with the fresh list.
            mSugAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * This activity sends only reverse lookups, so forward results are ignored.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {}
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        // A failed lookup, or one without address detail, has no address for the new marker.
        if (result?.error != SearchResult.ERRORNO.NO_ERROR || result.addressDetail == null) {
            resultAddress = null
            // The label falls back to the bare prefix so it does not show the address of an
            // earlier marker.
            location_postion.text = "位置"
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
            return
        }
        // Parts are joined with no separator, and a null field becomes the text "null".
        // For example, city "A" and district "B" with other parts empty give "AB".
        resultAddress =
                    "${result?.addressDetail?.province}" +
                    "${result?.addressDetail?.city}" +
                    "${result?.addressDetail?.district}" +
                    "${result?.addressDetail?.street}" +
                    "${result?.addressDetail?.streetNumber}"

        // The toast shows the SDK's own formatted address, while the label shows the joined parts.
        Toast.makeText(
            this, "${result?.address}",
            Toast.LENGTH_SHORT
        ).show()
        location_postion.text = "位置$resultAddress"
    }

    override fun onGetPoiResult(result: PoiResult?) {
        // A null result gives a null error, which matches no case and falls to the empty else
        // branch.
        when (result?.error) {
            SearchResult.ERRORNO.RESULT_NOT_FOUND -> {
                Toast.makeText(
                    this,
                    "未找到结果", Toast.LENGTH_SHORT
                ).show()
            }
            SearchResult.ERRORNO.NO_ERROR -> {
                // The marker this address belonged to is removed by the clear below, so the
                // address is dropped too.
                resultAddress=null
                mBaiduMap?.clear()
                val overlay=MyPoiOverlay(mBaiduMap!!)
                // The overlay becomes the marker click listener, so taps on result markers reach
                // MyPoiOverlay.onPoiClick.
                mBaiduMap?.setOnMarkerClickListener(overlay)
                overlay.setData(result)
                overlay.addToMap()
                // Moves and zooms the camera so every result marker fits on screen.
                overlay.zoomToSpan()
            }
            SearchResult.ERRORNO.AMBIGUOUS_KEYWORD -> {
                var strInfo = "在"
                // Each suggested city is appended with a comma; for cities "A" and "B" the text
                // becomes "在A,B,找到结果".
                result.suggestCityList.forEach {
                    strInfo += it.city + ","
                }
                strInfo += "找到结果"
                Toast.makeText(
                    this,
                    strInfo, Toast.LENGTH_SHORT
                ).show()
            }
            else -> {

            }
        }
    }

    // Requests the details of a tapped POI
    private inner class MyPoiOverlay(baiduMap: BaiduMap) : PoiOverlay(baiduMap) {
        override fun onPoiClick(index: Int): Boolean {
            super.onPoiClick(index)
            // index is the tapped marker's position in poiResult.allPoi, the list handed over by
            // setData.
            val info = poiResult.allPoi[index]
            // The details come back in onGetPoiDetailResult.
            mPoiSearch?.searchPoiDetail(PoiDetailSearchOption().poiUid(info.uid))
            return true
        }
    }

    override fun onGetPoiDetailResult(result: PoiDetailResult?) {
        // A null result has a null error, which is not NO_ERROR, so it also shows the failure
        // toast.
        if (result?.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(
                this,
                "抱歉，未找到结果", Toast.LENGTH_SHORT
            ).show()
        } else {
            // Shows the POI's name and address joined by a colon; a null field prints as "null".
            Toast.makeText(
                this,
                "${result.name}" + ": " + "${result.address}", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Indoor results are never requested here, so this callback does nothing.
     */
    override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {}
    /**
     * The layout must contain the views used above, among them location_autocomplete,
     * location_search, location_postion and the map fragment.
     */
    override fun getLayoutRes(): Int = R.layout.activity_location
}
