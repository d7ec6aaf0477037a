package com.eltator.ivwen.mptools

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

object ScreenUtils {
    /**
     * dp in pixels, rounded to the nearest pixel; without a context the system density is used.
     */
    fun dip2px(dp: Float, context: Context?): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Width in pixels of the display area the context's resources describe.
     */
    fun getwidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Full height in pixels of the activity's display, status and navigation bars included.
     */
    @Suppress("DEPRECATION")
    fun screenHeightInPixel(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    /**
     * The system's status bar height in pixels; 0 without a context or when the system does not
     * define one.
     */
    fun screenStatusBarHeight(context: Context?): Int {
        if (context == null) return 0
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
