package com.renbetia.dongshenghuo.dongdong.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.Daily
import com.renbetia.dongshenghuo.dongdong.model.TaskList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.TaskPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.MissionUndoAdapter

/**
 * The daily missions not yet done today: one MissionUndoAdapter row per task in the server's
 * noData list (the adapter names at most the three daily missions).
 */
class MissionUndoFragment : Fragment() {

    private var presenter: TaskPresenter? = null
    private val adapter = MissionUndoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mission_undo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.mission_undo_list)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        presenter = TaskPresenter(activity!!)
        presenter?.getTaskList(object : IBaseView<TaskList> {
            override fun onSuccess(result: TaskList?) {
                val count = Math.min(result?.noData?.size ?: 0, 3)
                adapter.resetData(List(count) { i -> Daily().apply { position = i } })
            }

            override fun onFail() {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.unSubscriber()
    }
}
