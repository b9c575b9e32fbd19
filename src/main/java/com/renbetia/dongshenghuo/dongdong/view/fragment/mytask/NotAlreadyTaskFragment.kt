/*
 * Shows not-yet-done task items in a vertical single-column list. onCreateView inflates the
 * layout, and initRecyclerView attaches a new adapter and a linear layout manager. updateDatas
 * later hands each new list to that adapter, so callers must wait until the view exists.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.mytask

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.TaskItem
import com.renbetia.dongshenghuo.dongdong.view.adapter.NotAlreadyTaskAdapter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NotAlreadyTaskFragment : Fragment() {

    private var notAlreadyTaskAdapter: NotAlreadyTaskAdapter? = null
    private var manager: LinearLayoutManager? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_not_already_task, container, false)
        initRecyclerView(view)
        return view
    }

    /**
     * Relies on the adapter set in initRecyclerView, so the !! throws if this is called before
     * onCreateView. The false flag is passed to setData unchanged.
     */
    fun updateDatas(notAlreadyTaskList: List<TaskItem>) {
        notAlreadyTaskAdapter!!.setData(notAlreadyTaskList, false)
    }

    fun initRecyclerView(view: View) {
        // Each onCreateView builds a fresh adapter and replaces the old one, so a list given to an
        // earlier view is not carried over. The !! requires the fragment to be attached to an
        // activity.
        notAlreadyTaskAdapter = NotAlreadyTaskAdapter(activity!!)
        manager = LinearLayoutManager(activity!!)
        view.findViewById<RecyclerView>(R.id.not_already_task_recyclerview).layoutManager = manager
        view.findViewById<RecyclerView>(R.id.not_already_task_recyclerview).adapter = notAlreadyTaskAdapter
    }


}
