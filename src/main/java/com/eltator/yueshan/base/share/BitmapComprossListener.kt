package com.eltator.yueshan.base.share

import android.graphics.Bitmap

/**
 * Callback that receives a non-null Bitmap.
 */
interface BitmapComprossListener {
    fun onCompross(bitmap: Bitmap)
}
