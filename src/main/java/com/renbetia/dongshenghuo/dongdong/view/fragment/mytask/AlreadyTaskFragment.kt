/*
 * Shows completed-task items in a three-column grid. onCreateView inflates the layout and calls
 * initRecyclerView, which creates the adapter and the layout manager. updateDatas then pushes each
 * new list into that adapter, so it only works after the view has been created.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.mytask

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.TaskItem
import com.renbetia.dongshenghuo.dongdong.view.adapter.AlreadyTaskAdapter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AlreadyTaskFragment : Fragment() {

    private var alreadyTaskAdapter: AlreadyTaskAdapter? =null
    private var manager: GridLayoutManager? =null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_already_task, container, false)
        initRecyclerView(view)
        return view
    }
    /**
     * Hands the list to the adapter with false as the second argument. The !! throws if this runs
     * before onCreateView has built the adapter.
     */
    fun updateDatas(alreadyTaskList:List<TaskItem>){
        alreadyTaskAdapter!!.setData(alreadyTaskList,false)
    }
    fun initRecyclerView(view:View){
        alreadyTaskAdapter = AlreadyTaskAdapter(activity!!)
        // Span count 3: with one span per item, the fifth item (index 4) lands in column 4 mod 3 =
        // 1, the middle one.
        manager = GridLayoutManager(activity, 3)
        view.findViewById<RecyclerView>(R.id.already_task_recyclerview).layoutManager = manager
        view.findViewById<RecyclerView>(R.id.already_task_recyclerview).adapter = alreadyTaskAdapter
    }
}
