package com.eltator.yueshan.base.share

import android.graphics.Bitmap

/**
 * Callback that receives a non-null Bitmap.
 */
interface BitmapCompressListener {
    fun onCompress(bitmap: Bitmap)
}
