/*
 * Default image-loading options held in a companion object. MPDraweeView copies them into its
 * per-view fields, and falls back on them directly while its own settings object is unset.
 */
package com.eltator.yueshan.base.image

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.Postprocessor

internal class DefaultMPDraweeViewSettings {
    /**
     * Values are fixed when the companion first loads, so the progressive flag reflects Fresco's
     * default request config at that moment and later changes to it are not seen here. Resize,
     * postprocessor and both listeners default to null, meaning none is applied.
     */
    companion object {
        /**
         * 当通过ImageLoaderManager初始化Fresco，使用ImagePipelineConfig.Builder#setProgressiveRenderingEnabled方法
         * 设置是否开启渐进式图片加载后，该值为开启状态，允许图片加载一部分
         * 未开启状态下，该值为非开启状态
         */
        val isProgressiveRenderingEnabled = ImagePipelineConfig
                .getDefaultImageRequestConfig()
                .isProgressiveRenderingEnabled

        // 自动旋转
        val rotationOption = RotationOptions.autoRotateAtRenderTime()

        // 支持gif图播放
        const val isAutoPlayAnimations = true

        // 缺省不支持点击重试
        const val isTapToRetry = false

        // 获取的图片缩放大小设置，默认不设置
        val resizeOption: ResizeOptions? = null

        // 后处理功能设置，默认不设置
        val postprocessor: Postprocessor? = null

        // 请求状态监听
        val requestListener: BaseRequestListener? = null

        // controller状态监听
        val controllerListener: BaseControllerListener<ImageInfo>? = null
    }
}
