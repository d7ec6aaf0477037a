package com.eltator.yueshan.base.widgets.inputdialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * Page indicator of circleCount dots in a centred row; the dot of the selected page is drawn in
 * the selected colour, the others in the normal colour.
 */
class CustomCircleNavigator(context: Context) : View(context), IPagerNavigator {

    private val radius = 3 * context.resources.displayMetrics.density
    private val spacing = 8 * context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var normalColor = Color.LTGRAY
    private var selectedColor = Color.GRAY
    private var selectedPosition = 0

    val circleCount: Int
        get() = count

    fun setCircleCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    fun setCircleColor(normal: Int, selected: Int) {
        normalColor = normal
        selectedColor = selected
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count > 0) (count * 2 * radius + (count - 1) * spacing).toInt() else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val rowWidth = count * 2 * radius + (count - 1) * spacing
        var x = (width - rowWidth) / 2 + radius
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == selectedPosition) selectedColor else normalColor
            canvas.drawCircle(x, y, radius, paint)
            x += 2 * radius + spacing
        }
    }

    override fun onPageSelected(position: Int) {
        selectedPosition = position
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onAttachToMagicIndicator() {
        invalidate()
    }

    override fun onDetachFromMagicIndicator() {
    }

    override fun notifyDataSetChanged() {
        requestLayout()
        invalidate()
    }
}
