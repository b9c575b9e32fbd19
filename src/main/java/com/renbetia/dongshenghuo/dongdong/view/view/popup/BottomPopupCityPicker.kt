package com.renbetia.dongshenghuo.dongdong.view.view.popup

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.view.view.wheel.TextWheel

/**
 * Province, city and area wheels over the "province" tree that App.transArea() stores. Turning a
 * wheel refills the wheels to its right; the done button reports the three current entries (city
 * and area are null where the tree has none).
 */
class BottomPopupCityPicker(
        context: Context,
        private var onCitySelectedListener: OnCitySelectedListener? = null
)
    : BottomPopupWindow(View.inflate(context, R.layout.popup_city_picker, null)) {

    private val provinceWheel = contentView.findViewById(R.id.city_picker_province) as TextWheel
    private val cityWheel = contentView.findViewById(R.id.city_picker_city) as TextWheel
    private val areaWheel = contentView.findViewById(R.id.city_picker_area) as TextWheel

    private var provinces: List<Province> = ArrayList()
    private var province: Province? = null
    private var city: City? = null
    private var area: Area? = null

    init {
        provinceWheel.setOnSelectedListener(object : TextWheel.OnSelectedListener {
            override fun onSelected(selectedIndex: Int, item: String?) {
                province = provinces.getOrNull(selectedIndex)
                fill(cityWheel, province?.city?.map { it.name })
            }
        })
        cityWheel.setOnSelectedListener(object : TextWheel.OnSelectedListener {
            override fun onSelected(selectedIndex: Int, item: String?) {
                city = province?.city?.getOrNull(selectedIndex)
                fill(areaWheel, city?.area?.map { it.name })
            }
        })
        areaWheel.setOnSelectedListener(object : TextWheel.OnSelectedListener {
            override fun onSelected(selectedIndex: Int, item: String?) {
                area = city?.area?.getOrNull(selectedIndex)
            }
        })
    }

    /**
     * Reads the stored tree each time, since MainActivity may have refreshed it since the last show.
     */
    override fun show() {
        provinces = QuickSimpleIO.getInstance().getString("province")?.let {
            Gson().fromJson<List<Province>>(it, object : TypeToken<List<Province>>() {}.type)
        } ?: ArrayList()
        fill(provinceWheel, provinces.map { it.name })
        super.show()
    }

    /** An empty level shows one blank row, since the wheel needs a row to size itself. */
    private fun fill(wheel: TextWheel, names: List<String?>?) {
        wheel.setItems(if (names.isNullOrEmpty()) listOf("") else names.map { it ?: "" })
        wheel.setSelection(0)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        onCitySelectedListener?.onCitySelected(province, city, area)
    }

    interface OnCitySelectedListener {
        fun onCitySelected(province: Province?, city: City?, region: Area?)
    }

    /** Equal when name and code are equal, whatever cities it holds. */
    class Province(var name: String?, var code: String?) {
        var city: List<City>? = null

        override fun equals(other: Any?): Boolean = other is Province && other.name == name && other.code == code

        override fun hashCode(): Int = (name?.hashCode() ?: 0) * 31 + (code?.hashCode() ?: 0)
    }

    /** Equal when name and code are equal, whatever areas it holds. */
    class City(var name: String?, var code: String?, var area: List<Area>? = null) {
        override fun equals(other: Any?): Boolean = other is City && other.name == name && other.code == code

        override fun hashCode(): Int = (name?.hashCode() ?: 0) * 31 + (code?.hashCode() ?: 0)
    }

    class Area(var name: String?, var code: String?) {
        override fun equals(other: Any?): Boolean = other is Area && other.name == name && other.code == code

        override fun hashCode(): Int = (name?.hashCode() ?: 0) * 31 + (code?.hashCode() ?: 0)
    }
}
