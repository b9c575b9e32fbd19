/*
 * Inflates a page layout and places one MissionFragment inside its mission_daily_container through
 * the child fragment manager, so the mission content lives with this page.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.MissionFragment

/**
 * The daily-mission page: hosts the mission web page (MissionFragment).
 */
class MissionDailyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mission_daily, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a first creation: after recreation the child fragment manager restores the
        // MissionFragment it held, and replacing again would swap the restored one for a fresh
        // one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                    .replace(R.id.mission_daily_container, MissionFragment())
                    .commit()
        }
    }
}
