/*
 * SimpleDraweeView that funnels every way of setting an image (string, Uri, resource id, file or
 * url) into one setImageURI that builds a Fresco ImageRequest and controller from this view's
 * fields. Those fields start from DefaultMPDraweeViewSettings and are read only when a request is
 * built. Changes such as resize or blur must therefore come before the next image is set to take
 * effect. Each new controller is given the current one as its old controller.
 */
package com.eltator.yueshan.base.image

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet

import com.facebook.common.util.UriUtil
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor

import java.io.File

class MPDraweeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle) {
    // 支持点击重试
    var isTapToRetry = false
    /**
     * Property initializers run after the SimpleDraweeView constructor, so any setImageURI reached
     * from that constructor sees this as null and takes the companion defaults, since the per-view
     * fields are not yet set.
     */
    private val defaultSettings: DefaultMPDraweeViewSettings? = DefaultMPDraweeViewSettings()

    // 渐进式图片
    var isProgressiveRenderingEnabled =
            DefaultMPDraweeViewSettings.isProgressiveRenderingEnabled

    // 旋转设置
    var rotationOption: RotationOptions? =
            DefaultMPDraweeViewSettings.rotationOption

    // 获取的图片缩放大小设置
    private var resizeOption: ResizeOptions? = DefaultMPDraweeViewSettings.resizeOption

    // 后处理功能
    var postprocessor: Postprocessor? = DefaultMPDraweeViewSettings.postprocessor

    // 请求状态监听
    var requestListener: BaseRequestListener? = DefaultMPDraweeViewSettings.requestListener

    // 是否支持gif播放
    var isAutoPlayAnimations = true

    /**
     * controller状态监听
     */
    var controllerListener: BaseControllerListener<ImageInfo>? = DefaultMPDraweeViewSettings.controllerListener

    override fun setImageURI(uriString: String?) {
        setImageURI(uriString, null)
    }

    override fun setImageURI(uriString: String?, callerContext: Any?) {
        // A null string becomes a null Uri rather than being parsed.
        setImageURI(if (uriString != null) Uri.parse(uriString) else null, callerContext)
    }

    override fun setImageURI(uri: Uri?) {
        setImageURI(uri, null)
    }

    override fun setImageURI(uri: Uri?, callerContext: Any?) {
        var imageRequest: ImageRequest? = null
        // With a null uri no request is built, yet a controller is still set, so the view is left
        // with nothing to load.
        if (uri != null) {
            val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(if (defaultSettings == null) DefaultMPDraweeViewSettings.isProgressiveRenderingEnabled else isProgressiveRenderingEnabled)
                    .setRotationOptions(if (defaultSettings == null) DefaultMPDraweeViewSettings.rotationOption else rotationOption)
                    .setResizeOptions(if (defaultSettings == null) DefaultMPDraweeViewSettings.resizeOption else resizeOption)
                    .setPostprocessor(if (defaultSettings == null) DefaultMPDraweeViewSettings.postprocessor else postprocessor)
                    .setRequestListener(if (defaultSettings == null) DefaultMPDraweeViewSettings.requestListener else requestListener)
            imageRequest = imageRequestBuilder.build()
        }
        // Per-view flags apply unless defaultSettings is null; in that case animations autoplay
        // and tap-to-retry is off.
        val draweeController = controllerBuilder
                .setImageRequest(imageRequest)
                .setCallerContext(callerContext)
                .setAutoPlayAnimations(if (defaultSettings == null) true else isAutoPlayAnimations) // 是否支持gif图自动播放
                .setTapToRetryEnabled(if (defaultSettings == null) false else isTapToRetry) // 允许点击重试
                .setOldController(controller) // 快速图片切换
                .setControllerListener((if (defaultSettings == null) DefaultMPDraweeViewSettings.controllerListener else controllerListener) as ControllerListener<Any>?)
                .build()
        controller = draweeController
    }

    override fun setActualImageResource(resId: Int) {
        setActualImageResource(resId, null)
    }

    override fun setActualImageResource(resId: Int, callerContext: Any?) {
        // The resource id becomes a resource URI, so resize, rotation and the other request
        // options apply as for any other URI.
        setImageURI(UriUtil.getUriForResourceId(resId), callerContext)
    }

    @JvmOverloads
    fun setActualImageFile(file: File, callerContext: Any? = null) {
        setImageURI(UriUtil.getUriForFile(file), callerContext)
    }

    /**
     * 设置网络图片，非http开头且文件存在时按本地文件加载
     */
    fun setImageUrl(url: String?) {
        if (url != null && !TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("HTTP")) {
            val file = File(url)
            if (file.exists()) {
                setActualImageFile(file)
            } else {
                setImageURI(url)
            }
        } else {
            setImageURI(url)
        }
    }

    fun setupResizeOption(width: Int, height: Int) {
        // Takes effect on the next image set, since setImageURI reads it when building the
        // request.
        resizeOption = ResizeOptions.forDimensions(width, height)
    }

    /**
     * 支持模糊处理
     * @param blurRadius    模糊半径,值越大模糊越厉害
     * @param needOverlay   是否给图片设置覆盖物
     */
    @JvmOverloads
    fun enableBlurPostProcessor(enable: Boolean, blurRadius: Int = 25, needOverlay: Boolean = true) {
        // The default radius is 25. Disabling removes the postprocessor and, with needOverlay,
        // the overlay too.
        this.postprocessor = if (enable) {
            // The blur reaches the image only with the next setImageURI, whereas the overlay below
            // changes the hierarchy at once.
            BlurPostProcessor(blurRadius, this.context)
        } else {
            null
        }

        // With needOverlay false the overlay is left as it was, so an earlier overlay stays after
        // blur is disabled.
        if (needOverlay) {
            hierarchy.setOverlayImage(if (enable) ColorDrawable(Color.parseColor("#E6FFFFFF")) else null)
        }
    }

}
