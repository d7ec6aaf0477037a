/*
 * Collapses a FrameLayout to nothing when showPanel is false, by marking it GONE and measuring it
 * with exact zero width and height. It never makes itself visible again; InputRootLayout restores
 * visibility when its own flag is true.
 */
package com.eltator.ivwen.tools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class InputPanelLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var showPanel = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        if (!showPanel) {
            visibility = View.GONE
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
