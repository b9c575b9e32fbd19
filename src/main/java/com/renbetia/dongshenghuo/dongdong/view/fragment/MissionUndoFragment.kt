package com.renbetia.dongshenghuo.dongdong.view.fragment

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.view.adapter.MissionUndoAdapter

/** The daily missions not yet done today: the server's noData list. */
class MissionUndoFragment : MissionListFragment(R.layout.fragment_mission_undo, R.id.mission_undo_list,
        MissionUndoAdapter(), { it?.noData })
