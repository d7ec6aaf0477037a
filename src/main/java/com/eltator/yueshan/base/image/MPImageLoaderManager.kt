/*
 * Sets up Fresco with an OkHttp-backed pipeline and exposes memory trimming and cache control as
 * static companion calls. initialize must run before any other call, since every cache and pause
 * call goes through Fresco.getImagePipeline. The same CustomMemoryTrimmableRegistry object is
 * handed to the pipeline config and walked by trimMemory, which ties onTrimMemory levels to the
 * trimmables registered there. isDebug is read while the default config is built, so it must be
 * set before initialize.
 */
package com.eltator.yueshan.base.image

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.net.Uri

import com.facebook.common.logging.FLog
import com.facebook.common.memory.MemoryTrimType
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineExperiments
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.listener.RequestLoggingListener
import com.eltator.mpui.mpimageloader.CustomBitmapMemoryCacheParamsSupplier
import com.eltator.mpui.mpimageloader.CustomMemoryTrimmableRegistry

import okhttp3.OkHttpClient

/**使用前需要调用initialize方法初始化Fresco框架*/
class MPImageLoaderManager private constructor() {

    companion object {
        /**
         * Has no effect when a caller passes its own ImagePipelineConfig, or when it is changed
         * after initialize.
         */
        var isDebug = false

        @JvmOverloads
        fun initialize(
            context: Context,
            imagePipelineConfig: ImagePipelineConfig? = null,
            draweeConfig: DraweeConfig? = null
        ) {
            // A caller-supplied config replaces the default one entirely; draweeConfig may be
            // null.
            Fresco.initialize(
                context,
                imagePipelineConfig ?: initImagePipelineConfig(context),
                draweeConfig
            )
        }

        private fun initImagePipelineConfig(context: Context): ImagePipelineConfig {
            // Network fetches go through a new OkHttpClient with default settings; downsampling
            // lets decodes shrink images toward the requested resize.
            val builder: ImagePipelineConfig.Builder = OkHttpImagePipelineConfigFactory.newBuilder(
                context, OkHttpClient.Builder()
                    .build()
            )
                .setDownsampleEnabled(true)
                .setMemoryTrimmableRegistry(CustomMemoryTrimmableRegistry)
                .setBitmapMemoryCacheParamsSupplier(
                    CustomBitmapMemoryCacheParamsSupplier(
                        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    )
                )
                // Java memory chunks and the Java transcoder, so images load without Fresco's
                // native libraries.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            // The experiments builder belongs to builder, so these flags are included when
            // builder.build() runs.
            val experiments: ImagePipelineExperiments.Builder = builder.experiment()
            experiments.setDecodeCancellationEnabled(true)
            experiments.setWebpSupportEnabled(true)
            if (isDebug) {
                // With isDebug set, every request is logged through RequestLoggingListener and
                // FLog shows DEBUG messages.
                val requestListeners: MutableSet<RequestListener> =
                    LinkedHashSet()
                requestListeners.add(RequestLoggingListener())
                builder.setRequestListeners(requestListeners)
                FLog.setMinimumLoggingLevel(FLog.DEBUG)
            }
            return builder.build()
        }

        /**
         * 在 onTrimMemory 回调中将 level 传入进行调用，使 Fresco 回收图片内存
         *
         * @param level 在 onTrimMemory 中回调的等级
         */
        fun trimMemory(level: Int) {
            val type: MemoryTrimType
            // Examples: TRIM_MEMORY_BACKGROUND (40) is at least TRIM_MEMORY_UI_HIDDEN (20) and
            // trims as backgrounded; TRIM_MEMORY_RUNNING_LOW (10) is at least
            // TRIM_MEMORY_RUNNING_MODERATE (5) and trims toward the heap limit; levels below 5
            // return without trimming.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                type = MemoryTrimType.OnAppBackgrounded
            } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
                type = MemoryTrimType.OnCloseToDalvikHeapLimit
            } else {
                return
            }
            for (trimmable in CustomMemoryTrimmableRegistry
                .memoryTrimmables) {
                // Null entries in the registry are skipped.
                trimmable?.trim(type)
            }
        }

        private val imagePipeline: ImagePipeline
            /**
             * Fetched anew on each access instead of being cached, so it reflects the pipeline
             * Fresco currently holds.
             */
            private get() = Fresco.getImagePipeline()

        fun isInBitmapCache(uri: Uri): Boolean {
            return imagePipeline.isInBitmapMemoryCache(uri)
        }

        /**
         * Looks up the disk cache on the calling thread and waits for the answer.
         */
        fun isInDiskCacheSync(uri: Uri): Boolean {
            return imagePipeline.isInDiskCacheSync(uri)
        }

        /**
         * 暂停管道的获取，可通过[resumeImagePipeline]恢复
         */
        fun pauseImagePipeline() {
            imagePipeline.pause()
        }

        /**
         * 继续管道的获取.
         */
        fun resumeImagePipeline() {
            imagePipeline.resume()
        }

        /**
         * 清除所有内存缓存.
         */
        fun clearMemoryCaches() {
            imagePipeline.clearMemoryCaches()
        }

        /**
         * 清除所有的图像文件的缓存.
         */
        fun clearDiskCaches() {
            imagePipeline.clearDiskCaches()
        }

        /**
         * 清除所有图像从所有缓存(内存缓存和磁盘缓存)。
         */
        fun clearAllCaches() {
            imagePipeline.clearCaches()
        }

        fun evictFromMemoryCache(uri: Uri) {
            imagePipeline.evictFromMemoryCache(uri)
        }

        fun evictFromDiskCache(uri: Uri) {
            imagePipeline.evictFromDiskCache(uri)
        }

        /**
         * Removes the uri from both memory and disk caches, combining the two calls above.
         */
        fun evictFromCache(uri: Uri) {
            imagePipeline.evictFromCache(uri)
        }
    }
}
