package com.eltator.ivwen.mptools

import android.os.SystemClock

object ClickUtils {
    // Taps needed in one run, and the longest gap between two taps of the same run.
    private const val CLICK_COUNT = 5
    private const val CLICK_INTERVAL = 500L

    private var clickTimes = 0
    private var lastClickTime = 0L

    /**
     * Called on every tap; runs action on the fifth tap in a row when each follows the one before
     * within 500 ms. A slower tap starts a new run, and a run that has fired starts over.
     */
    fun continuousClick(action: () -> Unit) {
        val now = SystemClock.uptimeMillis()
        clickTimes = if (clickTimes > 0 && now - lastClickTime <= CLICK_INTERVAL) clickTimes + 1 else 1
        lastClickTime = now
        if (clickTimes >= CLICK_COUNT) {
            clickTimes = 0
            action()
        }
    }
}
