/*
 * Bottom popup with a text wheel, following the same flow as the bank picker but for strings. The
 * wheel's onSelected stores the latest index and text here. A click on the popup passes them to
 * OnTextSelectedListener, which can be given in the constructor or replaced later through
 * setOnTextSelectedListener.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.popup

import android.content.Context
import android.view.View
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.view.view.wheel.TextWheel
import kotlin.jvm.JvmOverloads

class BottomPopupTextPicker
constructor(
        context: Context,
        private var onTextSelectedListener: OnTextSelectedListener? = null
)
    : BottomPopupWindow(View.inflate(context, R.layout.layout_text_wheel, null)),
        TextWheel.OnSelectedListener {

    private val wheel: TextWheel = contentView.findViewById(R.id.text_wheel) as TextWheel
    private var selectedIndex: Int = 0
    // Nullable even though the wheel reports a non-null String, because null means no report has
    // arrived yet. A click at that point sends index 0 with null.
    private var item: String? = null

    init {
        wheel.setOnSelectedListener(this)
    }

    fun setOnTextSelectedListener(onTextSelectedListener: OnTextSelectedListener) {
        this.onTextSelectedListener = onTextSelectedListener
    }

    // @JvmOverloads gives Java callers show(String[]) as well as show(String[], int). Selection
    // defaults to the first item.
    @JvmOverloads
    fun show(items: Array<String>, selection: Int = 0) {
        wheel.items = listOf(*items)
        wheel.selection = selection
        show()
    }

    // Takes an ArrayList specifically and resets the selection to 0.
    fun show(items: ArrayList<String>) {
        wheel.items = items
        wheel.selection = 0
        show()
    }

    override fun onSelected(selectedIndex: Int, item: String) {
        this.selectedIndex = selectedIndex
        this.item = item
    }

    override fun onClick(v: View) {
        super.onClick(v)
        onTextSelectedListener?.onTextSelected(selectedIndex, item)
    }

    // Callback for the result at click time. item is null when the wheel has not yet reported a
    // selection.
    interface OnTextSelectedListener {
        fun onTextSelected(selectedIndex: Int, item: String?)
    }
}
