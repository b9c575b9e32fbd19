/*
 * Lists the user's addresses in a pull-to-refresh RecyclerView and lets the user add, edit, delete
 * or set a default. When launched with the addressReq extra, it hands the tapped address back to
 * the caller as a result. afterInject may call App.transArea, then wires the add button and the
 * swipe, and loads through AddressListPresenter. Each successful delete or default change, and
 * each RESULT_OK from the editor under editReq, reloads the whole list through start rather than
 * patching rows.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.Button

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.presenter.AddressListPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.view.adapter.AddressAdapter

class AddressListActivity : DListActivity(), AddressAdapter.OnAddressItemClickListener {
    companion object {
        /**
         * Callers put this value under the "addressReq" extra; onItemClick returns a result only
         * when the launching intent carries it.
         */
        const val addressReq : Int = 39312
    }

    private var presenter: AddressListPresenter ?= null

    private var adapter: AddressAdapter ?= null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // App.transArea is called only when nothing usable is cached under "province"; a stored
        // "[]" counts as empty.
        if(QuickSimpleIO.getInstance().getString("province") == null || QuickSimpleIO.getInstance().getString("province").equals("[]")){
            App.getInstance().transArea()
        }

        findViewById<Button>(R.id.address_list_add).setOnClickListener {
            // Adding and editing share request code editReq, so onActivityResult reloads the list
            // after either one returns RESULT_OK.
            startActivityForResult(Intent(this, EditAddressNewActivity::class.java), EditAddressNewActivity.editReq)
        }

        presenter = AddressListPresenter(this)
        start()
        findViewById<SwipeRefreshLayout>(R.id.mRefresh).setOnRefreshListener { start() }
    }

    fun start(){
        presenter?.getAddressList(object : IBaseView<List<AddressItem>?>{
            override fun onSuccess(result: List<AddressItem>?) {
                // The safe call on findViewById skips the spinner reset when the view is not
                // found.
                findViewById<SwipeRefreshLayout>(R.id.mRefresh)?.isRefreshing = false
                adapter?.setData(result ?: arrayListOf(), false)
            }

            override fun onFail() {
                findViewById<SwipeRefreshLayout>(R.id.mRefresh)?.isRefreshing = false
            }
        })
    }

    override fun setAdapter() {
        adapter = AddressAdapter(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(resources.getColor(R.color.back_color))
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun getSubTitle(): CharSequence? {
        return "管理地址"
    }

    override fun onItemEdit(data: AddressItem) {
        // Passing the chosen item under "addressItem" is what tells this launch apart from the add
        // button, which sends no extra.
        var intent = Intent(this, EditAddressNewActivity::class.java)
        intent.putExtra("addressItem", data)
        startActivityForResult(intent, EditAddressNewActivity.editReq)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only editor results with RESULT_OK reload the list; a cancelled edit leaves it as it is.
        if(requestCode == EditAddressNewActivity.editReq && resultCode == Activity.RESULT_OK){
            start()
        }
    }

    override fun onItemDel(data: AddressItem) {
        // Requires a non-null id, since !! throws otherwise. On success the list is fetched again;
        // onFail does nothing, so the row stays.
        presenter?.delAddress(data.id!!, object : IBaseView<String>{
            override fun onSuccess(result: String?) {
                start()
            }

            override fun onFail() {

            }
        })
    }

    override fun onItemSetDefault(data: AddressItem) {
        // The new default only shows once start reloads the list from the presenter.
        presenter?.setAddressDefault(data.id!!, object : IBaseView<String>{
            override fun onSuccess(result: String?) {
                start()
            }

            override fun onFail() {

            }
        })
    }

    override fun onItemClick(data: AddressItem) {
        // For example, when started with addressReq 39312, a tap returns the item under
        // "addressItem" and closes the screen. When started without the extra, getIntExtra yields
        // 0 and the tap does nothing.
        if(intent.getIntExtra("addressReq",0) == addressReq){
            // This local intent shadows the activity's own intent, which was read on the line
            // above.
            val intent = Intent()
            intent.putExtra("addressItem",data)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_address_list
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
}
