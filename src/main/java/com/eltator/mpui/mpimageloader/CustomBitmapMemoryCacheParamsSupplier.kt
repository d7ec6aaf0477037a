package com.eltator.mpui.mpimageloader

import android.app.ActivityManager

import com.facebook.common.internal.Supplier
import com.facebook.common.util.ByteConstants
import com.facebook.imagepipeline.cache.MemoryCacheParams

class CustomBitmapMemoryCacheParamsSupplier(private val mActivityManager: ActivityManager) : Supplier<MemoryCacheParams> {

    companion object {
        /**
         * Apart from the byte size, only the entry count limits the cache. The eviction queue and
         * the size of a single entry are unbounded.
         */
        private var MAX_CACHE_ENTRIES = 256

        private var MAX_EVICTION_QUEUE_SIZE = Int.MAX_VALUE

        private var MAX_EVICTION_QUEUE_ENTRIES = Int.MAX_VALUE

        private var MAX_CACHE_ENTRY_SIZE = Int.MAX_VALUE
    }

    private val maxCacheSize: Int
        get() {
            // memoryClass is the app's heap limit in MB, turned into bytes here.
            val maxMemory = Math.min(mActivityManager.memoryClass * ByteConstants.MB, Integer.MAX_VALUE)
            // Example: a 48 MB heap gets a 6 MB cache, and a 256 MB heap gets a fifth, about 51
            // MB.
            return when {
                maxMemory < 32 * ByteConstants.MB -> 4 * ByteConstants.MB //缓存最大4M
                maxMemory < 64 * ByteConstants.MB -> 6 * ByteConstants.MB //缓存最大6M
                else -> maxMemory / 5 // 设置最多缓存大小
            }
        }

    override fun get(): MemoryCacheParams {
        return MemoryCacheParams(
                this.maxCacheSize,
                MAX_CACHE_ENTRIES, // Max total entries in the cache.
                MAX_EVICTION_QUEUE_SIZE, // Max total size of items pending eviction.
                MAX_EVICTION_QUEUE_ENTRIES, // Max total number of items pending eviction.
                MAX_CACHE_ENTRY_SIZE // Max size of cache entry.
        )
    }
}
