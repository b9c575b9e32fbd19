/*
 * Draws a TextView whose one-sided compound drawable stays next to the text while the text and
 * drawable together are centered in the view. Before each draw it reads the left and right
 * drawables and sets gravity toward the side that has one. It then shifts the canvas by half the
 * leftover width and lets TextView draw as usual. With no side drawables it just centers the text.
 */
package com.renbetia.dongshenghuo.dongdong.view.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class HorizontalCenterTextView : TextView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onDraw(canvas: Canvas) {

        // getCompoundDrawables returns left, top, right, bottom, so index 0 is the left drawable
        // and index 2 is the right one.
        val drawables = compoundDrawables

        if (drawables != null) {
            val drawableLeft = drawables[0]
            val drawableRight = drawables[2]

            val termTextWidth = paint.measureText(text.toString())

            if (drawableLeft != null) {
                this.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                // Width of the text plus the gap plus the icon. For example, text 100 px, padding
                // 8 and icon 24 give 132. In a 300 px view with no padding the canvas then moves
                // right by (300 - 132) / 2 = 84, which centers the block.
                val actuallyWidth = termTextWidth + this.compoundDrawablePadding + drawableLeft.intrinsicWidth
                if (width - actuallyWidth > 0) {
                    canvas.translate((width - actuallyWidth - paddingRight - paddingLeft) / 2, 0f)
                }
            }

            // If both drawables are present, both branches run: the END gravity replaces START,
            // and the two shifts add up.
            if (drawableRight != null) {
                this.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                val actuallyWidth = termTextWidth + this.compoundDrawablePadding + drawableRight.intrinsicWidth
                if (width - actuallyWidth > 0) {
                    // The shift is negated because the content is end-aligned, so it moves left by
                    // half the leftover space to reach the center.
                    canvas.translate(-(width - actuallyWidth - paddingRight - paddingLeft) / 2, 0f)
                }
            }

            // No compound drawables on either side: center the text
            if (drawableRight == null && drawableLeft == null) {
                this.setGravity(Gravity.CENTER)
            }

        }

        // The translations above stay on the canvas, so TextView's own drawing lands at the
        // shifted position.
        super.onDraw(canvas)
    }
}
