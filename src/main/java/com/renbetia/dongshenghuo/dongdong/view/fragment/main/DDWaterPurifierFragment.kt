/*
 * Lists the user's devices vertically, loaded through DeviceListPresenter and reloaded on
 * swipe-to-refresh, and tells the host MainActivity whether any device exists. onCreateView
 * inflates the layout, builds the list, then creates the presenter and starts the first load.
 * Deletion events from MachineAdapter go to the host activity, and the presenter's unSubscriber is
 * called when the fragment is destroyed. The views are reached through the root view stored in v.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.DeviceItem
import com.renbetia.dongshenghuo.dongdong.presenter.DeviceListPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.view.activity.BaseActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MainActivity
import com.renbetia.dongshenghuo.dongdong.view.adapter.MachineAdapter

import kotlinx.android.synthetic.main.fragment_dd_water_purifier.view.*

import java.util.ArrayList

//净水机 我的
class DDWaterPurifierFragment : Fragment() ,MachineAdapter.OnMachineDelListener{
    private var v: View? = null
    private var manager:LinearLayoutManager?=null
    private var machineAdapter:MachineAdapter?=null
    private var presenter:DeviceListPresenter?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_dd_water_purifier, container, false)
        // The adapter must exist before initView starts the load, so that onSuccess has an adapter
        // to fill.
        initRecyclerView()
        initView()
        return  v
    }

    fun initView(){
        presenter = DeviceListPresenter(activity!!)
        // The presenter is created on the line above, so this first load goes through; the
        // listener set next only handles later swipes.
        getDeviceList()
        v!!.mRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getDeviceList()
            }
        })
    }

    fun getDeviceList(){
        presenter?.deviceList(object :IBaseView<List<DeviceItem>>{
            override fun showProgressDialog(msg: String?) {
                super.showProgressDialog(msg)
            }

            override fun hideProgressDialog() {
                super.hideProgressDialog()
            }

            override fun showProgress() {
                super.showProgress()
            }

            override fun hideProgress() {
                super.hideProgress()
            }

            override fun onSuccess(result: List<DeviceItem>?) {
                v!!.mRefresh.isRefreshing=false
                // A null result is replaced by an empty list, so setData always receives a list.
                machineAdapter?.setData(result?:ArrayList(),false)
                // An empty or missing list calls isGoneAddMachine(false), and one or more devices
                // calls it with true; the cast requires the host to be MainActivity.
                if (result==null || result.size==0){
                    (activity!! as MainActivity).isGoneAddMachine(false)
                }else{
                    (activity!! as MainActivity).isGoneAddMachine(true)
                }
            }

            override fun onFail() {
                v!!.mRefresh.isRefreshing=false
            }
        })
    }

    fun initRecyclerView(){
        manager = LinearLayoutManager(activity!!)
        machineAdapter = MachineAdapter(activity!!,this)
        v!!.mRecyclerView.adapter = machineAdapter
        v!!.mRecyclerView.background = resources.getDrawable(R.drawable.back_shape)
        v!!.mRecyclerView.layoutManager = manager
    }

    /**
     * The as? cast yields null when the host is not a BaseActivity, and the deletion event is then
     * dropped.
     */
    override fun onMachineDel() {
        (activity as? BaseActivity)?.phoneTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, once the fragment is being torn down.
        presenter?.unSubscriber()
    }

}
