/*
 * Bottom popup with a bank wheel. The wheel reports each change to this object, which keeps the
 * latest index and item. When the popup handles a click, it forwards that pair to the listener
 * given in the constructor, if there is one. Items are loaded through one of the show overloads,
 * which also set the starting selection.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.popup

import android.content.Context
import android.view.View
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.BankTypeItem
import com.renbetia.dongshenghuo.dongdong.view.view.wheel.BankWheel

class BottomPopupBankPicker(
        context: Context,
        private var onBankSelectedListener: BankWheel.OnBankSelectedListener? = null
)
    : BottomPopupWindow(View.inflate(context, R.layout.layout_bank_wheel, null)),
        BankWheel.OnBankSelectedListener {

    private val wheel: BankWheel = contentView.findViewById(R.id.bank_wheel) as BankWheel
    /**
     * Last values reported by the wheel. Until the first report they stay 0 and null, and a click
     * forwards those.
     */
    private var selectedIndex: Int = 0
    private var item: BankTypeItem? = null

    init {
        wheel.setOnSelectedListener(this)
    }

    fun show(items: Array<BankTypeItem>, selection: Int = 0) {
        wheel.items = listOf(*items)
        wheel.selection = selection
        show()
    }

    /**
     * The list overload always starts at the first entry.
     */
    fun show(items: List<BankTypeItem>) {
        wheel.items = items
        wheel.selection = 0
        show()
    }

    override fun onSelected(selectedIndex: Int, item: BankTypeItem?) {
        this.selectedIndex = selectedIndex
        this.item = item
    }

    override fun onClick(v: View) {
        super.onClick(v)
        onBankSelectedListener?.onSelected(selectedIndex, item)
    }
}
