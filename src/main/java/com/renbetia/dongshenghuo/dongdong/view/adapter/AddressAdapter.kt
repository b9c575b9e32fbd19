/*
 * Lists AddressItem rows and hands every user action back to an OnAddressItemClickListener given
 * at construction. The adapter changes neither the list nor the address itself. bindData shows the
 * address, fills the default checkbox and wires the row and button clicks. A delete is passed on
 * only after the user confirms it in a dialog.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.view.ViewGroup
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.view.view.AlertDialog
import kotlinx.android.synthetic.main.item_address_new.view.*

class AddressAdapter(val listener: OnAddressItemClickListener) : BaseAdapter<AddressItem, AddressAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_address_new)
    }

    inner class ViewHolder(parent: ViewGroup?, layout: Int) : BaseAdapter.ViewHolder<AddressItem>(parent, layout) {
        override fun bindData(data: AddressItem) {
            // The parts are joined with no separator, so province P, city C, area A and address X
            // display as "PCAX".
            itemView?.i_address_new_area?.text = "" + data.province_name + "" +
                    (if (data.city_name == "") "" else data.city_name) + "" +
                    (if (data.area_name == "") "" else data.area_name) + "" +
                    data.address
            itemView?.i_address_new_name?.text = data.name
            itemView?.i_address_new_phone?.text = data.phone
            // The box is checked only when is_default is exactly "1", and any other value leaves
            // it unchecked.
            itemView?.i_address_new_set_default?.isChecked = data.is_default == "1"
            // The click only tells the listener, so the list shows the new default only once new
            // data is set.
            itemView?.i_address_new_set_default?.setOnClickListener { listener.onItemSetDefault(data) }
            itemView?.i_address_new_edit?.setOnClickListener { listener.onItemEdit(data) }
            itemView?.i_address_new_del?.setOnClickListener {
                // mDialog is declared before it is built so the button lambdas can reach and
                // dismiss their own dialog, and it is set before show().
                var mDialog: AlertDialog? = null
                mDialog = AlertDialog.Builder(itemView.context)
                        .setTitle("确定要删除地址吗？")
                        .setPositiveButton("确定") { di, i ->
                            listener.onItemDel(data)
                            // Only the confirm button calls onItemDel, while cancel just closes
                            // the dialog.
                            mDialog?.dismiss()
                        }
                        .setNegativeButton("取消") { di, i -> mDialog?.dismiss() }
                        .create()
                mDialog?.show()
            }
            // A tap anywhere on the row outside the buttons reports the whole item.
            itemView?.setOnClickListener { listener.onItemClick(data) }
        }
    }

    // The host implements this, and each callback gets the AddressItem bound to that row.
    interface OnAddressItemClickListener {
        fun onItemClick(data: AddressItem)
        fun onItemSetDefault(data: AddressItem)
        fun onItemEdit(data: AddressItem)
        fun onItemDel(data: AddressItem)
    }
}
