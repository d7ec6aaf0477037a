package com.eltator.yueshan.base.widgets.kprogresshud

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small non-cancelable HUD dialog: a rounded dark box in the middle of the screen showing either
 * a spinner or a text mark (such as ✓ or !) above an optional label. Setters return the HUD so
 * calls can be chained, e.g. hud.setLabel("...").show().
 */
class KProgressHUD(context: Context) {

    private val dialog = Dialog(context)
    private val progressBar = ProgressBar(context)
    private val markView = TextView(context)
    private val labelView = TextView(context)

    init {
        val density = context.resources.displayMetrics.density
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            minimumWidth = (100 * density).toInt()
            minimumHeight = (100 * density).toInt()
            val padding = (16 * density).toInt()
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B3000000"))
                cornerRadius = 10 * density
            }
        }
        markView.apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        labelView.apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        box.addView(progressBar)
        box.addView(markView)
        box.addView(labelView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = (8 * density).toInt() })

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(box)
        // The box draws its own background, so the window around it stays see-through.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only the code that showed the HUD takes it away; back and outside taps do nothing.
        dialog.setCancelable(false)
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    /**
     * A null or empty label hides the label line.
     */
    fun setLabel(label: String?): KProgressHUD {
        labelView.text = label
        labelView.visibility = if (TextUtils.isEmpty(label)) View.GONE else View.VISIBLE
        return this
    }

    /**
     * A mark replaces the spinner; null brings the spinner back.
     */
    fun setMark(mark: String?): KProgressHUD {
        markView.text = mark
        markView.visibility = if (mark == null) View.GONE else View.VISIBLE
        progressBar.visibility = if (mark == null) View.VISIBLE else View.GONE
        return this
    }

    /**
     * false leaves the screen behind the HUD undimmed; true dims it by half.
     */
    fun setDim(dim: Boolean): KProgressHUD {
        dialog.window?.apply {
            if (dim) {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.5f)
            } else {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return this
    }

    /**
     * Showing an already visible HUD does nothing, so a relabelled HUD is not shown twice.
     */
    fun show(): KProgressHUD {
        if (!dialog.isShowing) {
            dialog.show()
        }
        return this
    }

    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
