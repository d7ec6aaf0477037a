/*
 * A root container that keeps an InputPanelLayout in step with its own showPanel flag, and makes
 * that panel VISIBLE again before measuring its children whenever the flag is true.
 */
package com.eltator.ivwen.tools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class InputRootLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var showPanel = false
        set(value) {
            field = value
            // The panel must be assigned first, or the value is not forwarded.
            panel?.showPanel = value
        }
    var panel: InputPanelLayout? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (showPanel){
            panel?.visibility = View.VISIBLE
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
