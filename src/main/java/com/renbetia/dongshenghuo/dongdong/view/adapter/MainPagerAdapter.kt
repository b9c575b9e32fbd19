/*
 * Supplies the five pages of a main pager from fragments built once, when the adapter itself is
 * constructed, so every getItem call for a position hands back the same instance held in its var
 * field. getCount fixes the page count at five, matching positions 0 to 4; any other position
 * yields null.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.renbetia.dongshenghuo.dongdong.view.fragment.main.DDShoppingMallFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.DDWaterPurifierFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.HomeFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.LittleThingFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.MineFragment

class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    var homeFragment = HomeFragment()
    var ddWaterPurifierFragment = DDWaterPurifierFragment()
    var littleThingFragment = LittleThingFragment()
    var ddShoppingMallFragment = DDShoppingMallFragment()
    var mineFragment = MineFragment()

    /**
     * Position 3, for example, returns ddShoppingMallFragment, and position 5 returns null.
     */
    override fun getItem(position: Int): Fragment? {
        return when (position) {
            0 ->  homeFragment
            1 ->  ddWaterPurifierFragment
            2 ->  littleThingFragment
            3 -> ddShoppingMallFragment
            4 -> mineFragment
            else -> null
        }
    }

    override fun getCount(): Int {
        return 5
    }
}
