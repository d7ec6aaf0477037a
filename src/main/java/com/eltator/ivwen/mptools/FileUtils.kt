package com.eltator.ivwen.mptools

import android.content.Context
import android.os.Environment

object FileUtils {
    /**
     * Path of the app's cache folder: the external one when external storage is mounted and
     * available, the internal one otherwise.
     */
    fun getDiskCacheDir(context: Context): String {
        val external = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) context.externalCacheDir else null
        return (external ?: context.cacheDir).path
    }
}
