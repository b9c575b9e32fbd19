/*
 * Shows the user's devices in a pull-to-refresh RecyclerView and loads them through
 * DeviceListPresenter. afterInject creates the presenter and calls start() once; each
 * swipe-to-refresh calls start() again. Both start() callbacks stop the refresh spinner. On
 * success, the result is handed to the MachineAdapter built in setAdapter, and the header_help
 * button is shown only while the list is empty. A delete callback from the adapter runs
 * phoneTask(). The presenter is unsubscribed in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.DeviceItem
import com.renbetia.dongshenghuo.dongdong.presenter.DeviceListPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.view.adapter.MachineAdapter

class MachineActivity :DListActivity(),MachineAdapter.OnMachineDelListener{
    /**
     * Invoked by MachineAdapter, because this activity is passed to it as its
     * OnMachineDelListener.
     */
    override fun onMachineDel() {
        phoneTask()
    }

    override fun getSubTitle(): CharSequence?  = "我的设备"

    private var presenter: DeviceListPresenter? = null
    private var machineAdapter: MachineAdapter? = null

    override fun afterInject(savedInstanceState: Bundle?) {

        super.afterInject(savedInstanceState)
        findViewById<ImageButton>(R.id.header_help).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cameraTask()
            }

        })
        presenter = DeviceListPresenter(this)
        start()

        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
               start()
            }

        })




    }

    /**
     * Reused for both the first load and every pull-to-refresh, so each call replaces the
     * adapter's rows with the latest list.
     */
    fun start(){
        presenter?.deviceList(object : IBaseView<List<DeviceItem>>{
            override fun onSuccess(result: List<DeviceItem>?) {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
                // A null result becomes an empty list, so the adapter is cleared. If setAdapter
                // has not yet assigned machineAdapter, the safe call drops the result.
                machineAdapter?.setData(result ?: ArrayList(), false)
                // For example, an empty or null list makes header_help VISIBLE, while a list of
                // three devices hides it with GONE.
                findViewById<ImageButton>(R.id.header_help).visibility = if(result.isNullOrEmpty()) View.VISIBLE else View.GONE

            }

            // On failure, only the spinner is stopped, and the rows from the previous load stay on
            // screen.
            override fun onFail() {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh).isRefreshing = false
            }


        })
    }
    override fun setAdapter() {
        machineAdapter = MachineAdapter(this,this)

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = machineAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).background = resources.getDrawable(R.drawable.back_shape)

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
