/*
 * Shows favorites beneath a header row by naming the header and item layouts, and HeaderAdapter
 * does the rest.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.view.ViewGroup

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.Favorite

class FavoriteAdapter:HeaderAdapter<Favorite, FavoriteAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A view type equal to header yields a header holder, and any other type yields an item
        // holder.
        return ViewHolder(parent, viewType == header, headerLayout, itemLayout)
    }
    override val headerLayout: Int get() {
        return R.layout.favorite_header
    }
    override val itemLayout: Int get() {
        return R.layout.item_favorite
    }
    /**
     * Only forwards its constructor and adds no binding of its own.
     */
    inner class ViewHolder : HeaderAdapter.ViewHolder<Favorite> {
        constructor(parent: ViewGroup?, isHeader: Boolean, headerLayout: Int, itemLayout: Int) : super(parent, isHeader, headerLayout, itemLayout)
    }
}
