package com.renbetia.dongshenghuo.dongdong.view.fragment

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.view.adapter.MissionDoneAdapter

/** The daily missions done today: the server's okData list. */
class MissionDoneFragment : MissionListFragment(R.layout.fragment_mission_done, R.id.mission_done_list,
        MissionDoneAdapter(), { it?.okData })
