/*
 * Each subclass passes a layout, the id of a RecyclerView in it, an adapter and a picker for one
 * list inside the server's TaskList. On view creation the list gets a vertical layout manager and
 * the adapter, then a TaskPresenter fetches the task list and the reply sets how many rows the
 * adapter shows. The presenter is made per view and unsubscribed in onDestroyView.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbetia.dongshenghuo.dongdong.model.Daily
import com.renbetia.dongshenghuo.dongdong.model.TaskItem
import com.renbetia.dongshenghuo.dongdong.model.TaskList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.TaskPresenter
import com.renbetia.dongshenghuo.dongdong.view.adapter.BaseAdapter

/**
 * A list of the daily missions: one adapter row per task that [tasks] picks from the server's
 * task list (the adapters name at most the three daily missions).
 */
abstract class MissionListFragment(private val layout: Int, private val listId: Int,
                                   private val adapter: BaseAdapter<Daily, *>,
                                   private val tasks: (TaskList?) -> List<TaskItem>?) : Fragment() {

    /**
     * Made anew in each onViewCreated and released in onDestroyView; null before the first view
     * exists.
     */
    private var presenter: TaskPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(listId)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        presenter = TaskPresenter(activity!!)
        presenter?.getTaskList(object : IBaseView<TaskList> {
            override fun onSuccess(result: TaskList?) {
                // Row count is the picked list's size capped at three: five tasks give 3 rows, two
                // give 2, and a null reply or null list gives 0.
                val count = Math.min(tasks(result)?.size ?: 0, 3)
                // Rows carry only their index (0, 1, 2); the task items themselves are not passed
                // on, so the adapter decides what each position shows.
                adapter.resetData(List(count) { i -> Daily().apply { position = i } })
            }

            override fun onFail() {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases this view's presenter; a recreated view builds a new one in onViewCreated.
        presenter?.unSubscriber()
    }
}
