package com.eltator.ivwen.mptools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt

object BitmapUtils {
    /**
     * Returns bitmap scaled down until its JPEG encoding (quality 100) is at most size KB; a
     * bitmap already within size is returned as it is. A null or recycled bitmap is replaced by
     * the placeholderRes drawable, which needs context; without either the result is null.
     */
    fun getBitmap(context: Context?, bitmap: Bitmap?, size: Float, placeholderRes: Int): Bitmap? {
        var result: Bitmap? = if (bitmap != null && !bitmap.isRecycled) bitmap else null
        if (result == null && context != null) {
            result = BitmapFactory.decodeResource(context.resources, placeholderRes)
        }
        if (result == null) {
            return null
        }
        var kb = jpegKB(result)
        // Each pass scales the area by size / kb, which roughly scales the encoded size the same
        // way; the extra 0.9 makes sure every pass shrinks the image.
        while (kb > size && result!!.width > 1 && result.height > 1) {
            val scale = sqrt(size / kb) * 0.9f
            val width = (result.width * scale).toInt().coerceAtLeast(1)
            val height = (result.height * scale).toInt().coerceAtLeast(1)
            result = Bitmap.createScaledBitmap(result, width, height, true)
            kb = jpegKB(result)
        }
        return result
    }

    private fun jpegKB(bitmap: Bitmap): Float {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return out.size() / 1024f
    }
}
