/*
 * Paints a fixed list of index labels, one per equal band of the view's height, and turns touch
 * positions into band indices. choose holds the highlighted band, -1 for none; touch handling sets
 * it, notifies the listener, updates the optional overlay and asks onDraw to repaint with it.
 */
package com.renbetia.dongshenghuo.dongdong.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.renbetia.dongshenghuo.dongdong.R

/**
 * The index column beside the city list: touching or sliding over a letter reports it, and the
 * overlay shows it large while the finger is down.
 */
class SideLetterBar : View {

    /**
     * 23 entries: a location entry first, then the letters without I, O, U and V; drawing bands
     * and touch indices both follow this order.
     */
    private val letters = arrayOf("定位", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")
    private var choose = -1
    private val paint = Paint()
    private var onLetterChangedListener: OnLetterChangedListener? = null
    private var overlay: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOverlay(overlay: TextView) {
        this.overlay = overlay
    }

    fun setOnLetterChangedListener(onLetterChangedListener: OnLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each label gets an equal band: on a 460 px tall view each of the 23 bands is 20 px.
        val singleHeight = height.toFloat() / letters.size
        paint.isAntiAlias = true
        paint.textSize = resources.getDimension(R.dimen.side_letter_bar_letter_size)
        for (i in letters.indices) {
            paint.color = resources.getColor(if (i == choose) R.color.side_letter_bar_letter_selected
                                             else R.color.side_letter_bar_letter)
            val x = width / 2f - paint.measureText(letters[i]) / 2f
            // Puts the glyphs' middle at the band centre: ascent is negative, so subtracting half
            // of descent plus ascent moves the baseline down; with 20 px bands, band 2 centres at
            // 50 px.
            val y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(letters[i], x, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Maps y to a band: y = 45 on a 460 px view gives 45 / 460 × 23 = 2.25, truncated to 2,
        // which is "B".
        val index = (event.y / height * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The listener and overlay fire only when the band changes, so sliding within one
                // letter reports it once; indices at or past 23 are ignored.
                if (index != choose && index >= 0 && index < letters.size) {
                    choose = index
                    onLetterChangedListener?.onLetterChanged(letters[index])
                    overlay?.text = letters[index]
                    overlay?.visibility = View.VISIBLE
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting or cancelling clears the highlight, so the next touch on the same letter
                // reports it again.
                choose = -1
                overlay?.visibility = View.GONE
                invalidate()
            }
        }
        // Consumes every event, the down included, so the view keeps receiving the moves and the
        // up of that gesture.
        return true
    }

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }
}
