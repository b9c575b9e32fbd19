/*
 * Lets the user pick a city. It copies and reads the city database and builds a letter index for
 * the side bar. It fills one RecyclerView with all cities and a second with keyword search
 * results. It also drives the app-wide location service, whose result is pushed into the all-city
 * adapter. onCreate must run initDatas before initRecyclerView, because the adapter is filled from
 * allCityList, while the listeners set in initViews only touch dbManager and the adapters once the
 * user acts. The location listener registered in initLocation is removed again in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.db.DBManager
import com.renbetia.dongshenghuo.dongdong.model.City
import com.renbetia.dongshenghuo.dongdong.tools.LocationService
import com.renbetia.dongshenghuo.dongdong.tools.PinyinUtils
import com.renbetia.dongshenghuo.dongdong.view.adapter.CityListAdapter
import com.renbetia.dongshenghuo.dongdong.view.adapter.SearchCityListAdapter
import com.renbetia.dongshenghuo.dongdong.view.view.SideLetterBar
import kotlinx.android.synthetic.main.activity_city_list.*

class CityListActivity : AppCompatActivity() {

    // Created in initDatas, and searchCity is called on it for every non-empty change of the
    // search text.
    private var dbManager: DBManager? = null
    private var allCityList: MutableList<City> = ArrayList()
    // Maps an initial letter to the first position in allCityList where that letter starts; filled
    // once by initDatas and read by the side letter bar.
    private var letterIndexes = HashMap<String, Int>()
    // Holds the latest search result, and is set to null when the clear button is pressed.
    private var resultCityList: MutableList<City>? = ArrayList()

    private var locationService: LocationService? = null

    private var allCityLayoutManager: LinearLayoutManager? = null
    private var cityListAdapter: CityListAdapter? = null
    private var searchCityLayoutManager: LinearLayoutManager? = null
    private var searchCityListAdapter: SearchCityListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_list)

        initViews()
        initDatas()
        initLocation()
        initRecyclerView()
    }

    private fun initViews() {
        side_letter_bar.setOnLetterChangedListener(object : SideLetterBar.OnLetterChangedListener {

            override fun onLetterChanged(letter: String) {
                // A letter with no city in the index gives null here, so the list does not move.
                val position = letterIndexes[letter]
                position?.let {
                    allCityLayoutManager!!.scrollToPositionWithOffset(it, 0)
                    allCityLayoutManager!!.stackFromEnd = true
                }
            }
        })
        side_letter_bar.setOverlay(letter_overlay)

        et_search.addTextChangedListener(object :TextWatcher{

            override fun afterTextChanged(s: Editable) {
                val keyword = s.toString()
                // An empty keyword hides the clear button, the empty view and the result list;
                // this branch also runs when the clear button empties the field.
                if (TextUtils.isEmpty(keyword)) {
                    search_clear_iv.visibility = View.GONE
                    empty_view.visibility = View.GONE
                    search_result_recyclerview.visibility = View.GONE
                } else {
                    search_clear_iv.visibility = View.VISIBLE
                    search_result_recyclerview.visibility = View.VISIBLE

                    // The database is queried on every text change. A null or empty result shows
                    // the empty view and leaves the search adapter holding its previous list.
                    resultCityList = dbManager!!.searchCity(keyword)
                    if (resultCityList == null || resultCityList!!.size == 0) {
                        empty_view.visibility = View.VISIBLE
                    } else {
                        empty_view.visibility = View.GONE
                        searchCityListAdapter!!.updateList(resultCityList!!)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        search_clear_iv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Emptying the field goes through afterTextChanged above, which also hides the
                // result list.
                et_search.setText("")
                search_clear_iv.visibility = View.GONE
                empty_view.visibility = View.GONE
                resultCityList = null
            }
        })
        search_cancel_tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        finish_iv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    private fun initDatas() {
        dbManager = DBManager(this)
        dbManager!!.copyDBFile()
        allCityList = dbManager!!.allCities
        // The extra entry goes in at index 0 before indexing, so every letter position counts it
        // and matches the list the adapter receives later.
        allCityList.add(0, City("定位", "0"))
        // Remember the first position of each initial letter for the side letter bar
        for (i in allCityList.indices) {
            // A position is stored only when the letter differs from the one just before it. For
            // example, if getFirstLetter gives A, A, B at indices 1, 2 and 3, then A maps to 1 and
            // B maps to 3. Letters must therefore be contiguous, because a letter that returns
            // after a different one overwrites its first position.
            val currentName = PinyinUtils.getFirstLetter(allCityList[i].pinyin)
            var previousName = ""
            if (i >= 1) {
                previousName = PinyinUtils.getFirstLetter(allCityList[i - 1].pinyin)
            }
            if (!TextUtils.equals(currentName, previousName)) {
                letterIndexes[currentName] = i
            }
        }
    }

    private fun initLocation() {
        // The service belongs to the App and is shared, so this screen only attaches its own
        // listener and applies the default client option before starting.
        locationService = (application as App).locationService
        locationService?.registerListener(mListener)
        locationService?.setLocationOption(locationService?.defaultLocationClientOption)
        locationService?.start()
        locationService!!.start()
    }

    private val mListener = object : BDAbstractLocationListener() {
        // Only a GPS or network fix counts as success; any other type reports failure, with an
        // empty city when none is given. The service is stopped after every report, so each start
        // yields one result.
        override fun onReceiveLocation(location: BDLocation?) {
            // 888: located, 666: location failed
            if (location!!.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation) {
                cityListAdapter!!.updateLocateState(888, location.city)
            } else {
                cityListAdapter!!.updateLocateState(666, location.city ?: "")
            }
            locationService!!.stop()
        }
    }

    private fun initRecyclerView() {
        cityListAdapter = CityListAdapter(this)
        allCityLayoutManager = LinearLayoutManager(this)
        all_city_recyclerview.layoutManager = allCityLayoutManager
        all_city_recyclerview.adapter = cityListAdapter
        cityListAdapter?.addItem(allCityList)
        cityListAdapter?.setOnCityClickListener(object : CityListAdapter.OnCityClickListener {
            override fun reLocate() {
                // Restarts only when the service is not running, so taps made while a request is
                // pending do nothing.
                if (!locationService!!.isStart) {
                    // 111: locating
                    cityListAdapter!!.updateLocateState(111, "")
                    locationService!!.start()
                }
            }
        })

        searchCityListAdapter = SearchCityListAdapter(this)
        searchCityLayoutManager = LinearLayoutManager(this)
        search_result_recyclerview.layoutManager = searchCityLayoutManager
        search_result_recyclerview.adapter = searchCityListAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared service only if it is still running, for example when no location
        // arrived before the screen closed.
        if (locationService!!.isStart) {
            locationService!!.stop()
        }
        // The service is app-wide, so it would otherwise keep this screen's listener.
        locationService!!.unregisterListener(mListener)
    }

    companion object {
        val HIDE_ALL_CITY = false
    }

}
