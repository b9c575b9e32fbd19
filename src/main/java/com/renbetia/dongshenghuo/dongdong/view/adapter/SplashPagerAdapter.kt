/*
 * Supplies four fixed welcome pages for a pager, one fragment class for each position from 0 to 3.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.renbetia.dongshenghuo.dongdong.view.fragment.Wel1Fragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.Wel2Fragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.Wel3Fragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.Wel4Fragment

class SplashPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * The pager asks only for positions below getCount, so the null for any other position is not
     * reached; position 2, for example, yields Wel3Fragment.
     */
    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null
        when (position) {
            0 -> {
                fragment = Wel1Fragment()
            }
            1 -> {
                fragment = Wel2Fragment()
            }
            2 -> {
                fragment = Wel3Fragment()
            }
            3 -> {
                fragment = Wel4Fragment()
            }
        }

        return fragment
    }

    /**
     * This count must match the number of branches in getItem.
     */
    override fun getCount(): Int = 4
}
