/*
 * Shows a list of bank cards: each row gets a logo picked from the card's bank code, the bank
 * name, a masked card number and a fixed card type label. Taps are forwarded straight to the
 * listener. A long press first asks for confirmation in a dialog and only forwards the item if the
 * positive button is chosen. Holders are created with the adapter's context and listener, and each
 * bind replaces both click handlers so they capture the item currently shown.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.BankItem
import com.renbetia.dongshenghuo.dongdong.tools.log
import com.renbetia.dongshenghuo.dongdong.view.view.AlertDialog

/**
 * 银行卡列表
 */
class BankAdapter(val context: Context, private val listener: OnBankItemClickListener)
    : BaseAdapter<BankItem, BankAdapter.ViewHolder>() {

    interface OnBankItemClickListener{
        fun onItemClick(bankItem: BankItem)
        fun onItemLongClick(bankItem: BankItem)
    }

    class ViewHolder(parent: ViewGroup?, layout: Int, val context: Context, private val listener: OnBankItemClickListener): BaseAdapter.ViewHolder<BankItem>(parent, layout) {
        /**
         * Holds the most recently shown confirmation dialog so either button can dismiss it; each
         * long press replaces it with a new one.
         */
        private var mDialog: AlertDialog? = null
        override fun bindData(data: BankItem) {
            log(this, "$data")
            itemView.findViewById<ImageView>(R.id.item_bank_logo)?.setImageResource(getResource(data.bank))
            itemView.findViewById<TextView>(R.id.item_bank_name)?.text = data.bank_name
            // Masks the first 12 characters of the card number, so the code needs at least 12
            // characters; for example 1234567890123456 becomes **** **** **** 3456.
            itemView.findViewById<TextView>(R.id.item_bank_no)?.text = data.code.replaceRange(0,12 , "**** **** **** ")
            itemView.findViewById<TextView>(R.id.item_bank_type)?.text = "储蓄卡"

            itemView.setOnLongClickListener {
                val builder = AlertDialog.Builder(context)
                        .setTitle("确定要删除这张银行卡吗？")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                            listener.onItemLongClick(data)
                            mDialog?.dismiss()
                        })
                        .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                            mDialog?.dismiss() })

                mDialog = builder.create()
                mDialog?.show()
                // Returning true consumes the long press, so the tap handler below is not also
                // triggered.
                return@setOnLongClickListener true
            }

            itemView.setOnClickListener { listener.onItemClick(data)}
        }

        /**
         * Maps a bank code string to its logo drawable; any code not listed falls back to the
         * default icon.
         */
        private fun getResource(bank: String): Int{
            when(bank){
                "1001" -> return R.drawable.bank_1001
                "1002" -> return R.drawable.bank_1002
                "1003" -> return R.drawable.bank_1003
                "1004" -> return R.drawable.bank_1004
                "1005" -> return R.drawable.bank_1005
                "1006" -> return R.drawable.bank_1006
                "1009" -> return R.drawable.bank_1009
                "1010" -> return R.drawable.bank_1010
                "1020" -> return R.drawable.bank_1020
                "1021" -> return R.drawable.bank_1021
                "1022" -> return R.drawable.bank_1022
                "1025" -> return R.drawable.bank_1025
                "1026" -> return R.drawable.bank_1026
                "1027" -> return R.drawable.bank_1027
                "1032" -> return R.drawable.bank_1032
                "1056" -> return R.drawable.bank_1056
                "1066" -> return R.drawable.bank_1066
                else -> return R.drawable.ddicon_1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, R.layout.item_bank, context, listener)
    }
}
