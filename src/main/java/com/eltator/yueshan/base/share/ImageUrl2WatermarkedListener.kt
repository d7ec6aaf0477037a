package com.eltator.yueshan.base.share

import android.graphics.Bitmap

interface ImageUrl2WatermarkedListener {
    /**
     * The bitmap may be null, so implementations must handle a path with no image.
     */
    fun processed(imagePath: String, bitmap: Bitmap?)
}
