/*
 * Maps three pager positions to mission fragments, building a new fragment in each getItem call;
 * FragmentPagerAdapter keeps fragments it has already added, so one is built only when its
 * position has none yet.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.renbetia.dongshenghuo.dongdong.view.fragment.MissionDailyFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.MissionDoneFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.MissionUndoFragment

class MissionPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment? {
        // Positions outside 0 to 2 return null.
        return when (position) {
            0 -> MissionDailyFragment()
            1 -> MissionUndoFragment()
            2 -> MissionDoneFragment()
            else -> null
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
