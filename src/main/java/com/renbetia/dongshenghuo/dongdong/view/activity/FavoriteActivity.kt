/*
 * Shows a DListActivity screen whose list uses FavoriteAdapter and is filled with five Favorite
 * items, each built with null.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.Favorite
import com.renbetia.dongshenghuo.dongdong.view.adapter.FavoriteAdapter

class FavoriteActivity : DListActivity() {

    private var adapter: FavoriteAdapter? = null

    override fun getSubTitle(): CharSequence? {
        return "咚咚福利社"
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        // addItem goes through adapter?, so nothing is added unless setAdapter has already run by
        // this point.
        setData()
    }

    override fun setAdapter() {
        adapter = FavoriteAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    private fun setData() {
        val datas = arrayListOf<Favorite>()
        (1 .. 5).forEach {
            datas += Favorite(null)
        }
        adapter?.addItem(datas)
    }
}
