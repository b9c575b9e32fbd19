/*
 * Pairs a caller-supplied titles array with a fragment list for a tabbed pager: the page count and
 * the tab titles come from titles, while getItem returns fragmentList entries 0 and 1 for
 * positions 0 and 1 and null otherwise.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class MyTaskViewPagerAdapter(fm: FragmentManager, var titles: Array<String?>, var fragmentList: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment? {
        return when (position) {
            0 -> fragmentList.get(0)
            1 -> fragmentList.get(1)
            else -> null
        }
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
