/*
 * Routes a share request to the system chooser, the clipboard, or the WeChat chat and timeline
 * calls on WXViewModel. Before routing, it rewrites the share URL with tracking query parameters
 * and, for link shares, swaps the picture URL for a thumbnail variant. One lazily created instance
 * holds the latest request, listener and context. init must be called first: without a context, no
 * cache path is built and every download ends in failure. Remote pictures are fetched on the
 * single-thread CommonPool into the disk cache, named by the MD5 of the URL, and listeners then
 * run on the main thread.
 */
package com.eltator.yueshan.base.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import com.eltator.ivwen.mptools.BitmapUtils
import com.eltator.ivwen.mptools.EncryptUtils
import com.eltator.ivwen.mptools.FileUtils
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.RetrofitManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.runBlocking

import kotlin.LazyThreadSafetyMode

import okhttp3.Request

class MPShareService private constructor(){

    /**
     * Each call to share overwrites these, so only the most recent request and listener are held.
     */
    var currShareData : ShareData? = null
    var shareListener : MPShareListener? = null

    /**
     * Set by init. It is only checked for null here, while the cache directory itself comes from
     * MainApplication.application.
     */
    var context : Context? = null

    companion object {
        /**
         * SYNCHRONIZED lazy builds exactly one instance on first access, even when several threads
         * reach it at once.
         */
        val instance : MPShareService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MPShareService() }
    }

    //协程
    internal val CommonPool = newFixedThreadPoolContext(1, "bg")


    fun init(context: Context) {
        this.context = context
    }

    fun doShareNew(activity: Activity, shareData: ShareData, listener: MPShareListener?) {
        share(activity, shareData, listener)
    }

    /**
     * Mutates the caller's ShareData in place. pic is rewritten for link shares, and url is
     * rewritten in the wechat and timeline branches before the WXViewModel calls see it.
     */
    fun share(activity: Activity, shareData: ShareData, listener: MPShareListener?) {
        this.shareListener = listener
        this.currShareData = shareData

        handleUrl(shareData)
        //url带http 判断下裁剪图片
        if (shareData.type == "link") {
            handleImageUrl(shareData)
        }


        when(shareData.medium) {
            //other 可以跳任何地方 不报错
            "other" -> {
                if ("link" == shareData.type) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_SUBJECT, shareData.title)
                    share.putExtra(Intent.EXTRA_TEXT, shareData.title + "  " + if (shareData.url.contains("?")) shareData.url + "&from=other" else shareData.url + "?from=other")
                    activity.startActivity(Intent.createChooser(share, "分享到"))
                } else if ("pic" == shareData.type) {
                    // A pic starting with http, in any letter case, is downloaded first so that a
                    // local file Uri can be shared. Anything else is parsed and sent as a Uri
                    // unchanged.
                    if (shareData.pic.toLowerCase().startsWith("http")){
                        downloadImage(shareData.pic, object : ImageUrl2WatermarkedListener {
                            override fun onSuccess(path: String) {
                                val share = Intent(Intent.ACTION_SEND)
                                share.type = "image/jpeg"
                                share.putExtra(Intent.EXTRA_TITLE, "")
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
                                activity.startActivity(Intent.createChooser(share, "分享到"))
                            }

                            // In this branch a failed download shows no chooser and reports
                            // nothing to the listener.
                            override fun onFail() {
                            }
                        })
                    } else {
                        val share = Intent(Intent.ACTION_SEND)
                        share.type = "image/jpeg"
                        share.putExtra(Intent.EXTRA_TITLE, "")
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareData.pic))
                        activity.startActivity(Intent.createChooser(share, "分享到"))
                    }
                }
            }
            //复制成功/失败 都不回调
            "copy" -> {
                try {
                    val cmb = activity.getSystemService("clipboard") as ClipboardManager
                    // The copy branch skips the URL rewriting of the WeChat branches, so the
                    // clipboard gets shareData.url without any from or utm parameters.
                    cmb.primaryClip = ClipData.newPlainText(null, shareData.url)
                    Toast.makeText(activity, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            "wechat" -> {
                shareData.url = getWechatUrl(shareData.url)
                if ("link" == shareData.type) {
                    // A link share still goes ahead without a thumbnail when the download fails.
                    // For a pic share, a failed download ends the share with an error.
                    downloadImage(shareData.pic, object : ImageUrl2WatermarkedListener {
                        override fun onSuccess(path: String) {
                            WXViewModel.getInstance().shareWechatWebpage(shareData, path, listener)
                        }

                        override fun onFail() {
                            WXViewModel.getInstance().shareWechatWebpage(shareData, "", listener)
                        }
                    })
                } else if ("pic" == shareData.type) {
                    if (shareData.pic.toLowerCase().startsWith("http")){
                        downloadImage(shareData.pic, object : ImageUrl2WatermarkedListener {
                            override fun onSuccess(path: String) {
                                WXViewModel.getInstance().shareWechatImageFile(path, listener)
                            }

                            override fun onFail() {
                                // ERROR_THIRD is the only outcome here; no WeChat call is made
                                // without a local image.
                                listener?.onShareError(WXViewModel.ERROR_THIRD)
                            }
                        })
                    } else {
                        // A pic without an http prefix is passed on as a local file path.
                        WXViewModel.getInstance().shareWechatImageFile(shareData.pic, listener)
                    }
                }
            }
            "timeline" -> {
                shareData.url = getTimelineUrl(shareData.url)
                if ("link" == shareData.type) {
                    // pic is downloaded here without the http check. An empty pic returns an empty
                    // path at once. A URL that OkHttp rejects throws inside the download and is
                    // caught, so both cases reach onFail.
                    downloadImage(shareData.pic, object : ImageUrl2WatermarkedListener {
                        override fun onSuccess(path: String) {
                            WXViewModel.getInstance().shareWechatMomentsWebpage(shareData, path, listener)
                        }

                        override fun onFail() {
                            WXViewModel.getInstance().shareWechatMomentsWebpage(shareData, "", listener)
                        }
                    })
                } else if ("pic" == shareData.type) {
                    if (shareData.pic.toLowerCase().startsWith("http")){
                        downloadImage(shareData.pic, object : ImageUrl2WatermarkedListener {
                            override fun onSuccess(path: String) {
                                WXViewModel.getInstance().shareWechatMomentsImageFile(path, listener)
                            }

                            override fun onFail() {
                                listener?.onShareError(WXViewModel.ERROR_THIRD)
                            }
                        })
                    } else {
                        WXViewModel.getInstance().shareWechatMomentsImageFile(shareData.pic, listener)
                    }
                }
            }
            else -> listener?.onShareError(WXViewModel.ERROR_NOT_MEDIUM)
        }
    }


    /**
     * Results come only through the listener: onSuccess gets a non-empty local path, and onFail is
     * called when downLoadPicAndWatermarked returns an empty string.
     */
    fun downloadImage(imageUrl: String, listener: ImageUrl2WatermarkedListener) {
        var jpgOutPath = ""
        // Returns at once; the download runs on CommonPool and the listener then runs on the main
        // thread.
        MainScope().launch {
            // CommonPool has one thread, so concurrent downloads run one after another, and
            // compressWxBitmap work waits behind them.
            val imgPathDeferred = async(CommonPool) {
                downLoadPicAndWatermarked(imageUrl)
            }

            jpgOutPath = imgPathDeferred.await()

            if (TextUtils.isEmpty(jpgOutPath)) {
                listener.onFail()
            } else {
                listener.onSuccess(jpgOutPath)
            }
        }
    }

    /**
     * 下载图片到磁盘缓存
     *
     * @param path       图片地址
     * @return 本地图片路径 失败返回空串
     */
    private fun downLoadPicAndWatermarked(path: String): String {
        var inputStream: InputStream? = null
        var out: FileOutputStream? = null
        // An empty URL fails before any cache or network access.
        if (TextUtils.isEmpty(path)) {
            return ""
        }
        var saveToFilePath = ""
        try {
            if (context != null) {
                // The cache name is the MD5 of the full URL, query included. The same URL is
                // served from disk without a request, while URLs differing only in query get
                // separate files.
                saveToFilePath = FileUtils.getDiskCacheDir(MainApplication.application) + "/" +
                        EncryptUtils.md5(path, false) + ".jpg"
                if (File(saveToFilePath).exists()) {
                    return saveToFilePath
                }
            }

            val request = Request.Builder()
                    .url(path)
                    .build()

            // execute blocks until the response arrives, which is why this runs on CommonPool and
            // not on the main thread.
            val call = RetrofitManager.getInstance(0).client.newCall(request)
            val response = call.execute()
            // An error status is a failed download: its body is no image.
            if (!response.isSuccessful) {
                response.close()
                return ""
            }
            inputStream = response.body()?.byteStream()
            val file = File(saveToFilePath)
            out = FileOutputStream(file)

            val buf = ByteArray(1024)
            // read returns -1 at end of stream and a null stream yields 0. Either value stops the
            // copy loop.
            var len: Int = inputStream?.read(buf) ?: 0

            while (len > 0) {
                out.write(buf, 0, len)
                len = inputStream?.read(buf) ?: 0
            }
            out.flush()

            // The finally block still closes both streams after this return.
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            // A download that broke off leaves no partial file to be taken for the cached image.
            File(saveToFilePath).delete()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {

            }
            try {
                out?.close()
            } catch (e: IOException) {

            }
        }

        return ""
    }

    /**
     * 处理图片
     */
    fun handleImageUrl(shareData: ShareData) {
        // Normalises an empty pic to "". The contains check below then matches http anywhere in
        // the string, not only at the start.
        if (TextUtils.isEmpty(shareData.pic)) {
            shareData.pic = ""
        }
        if (shareData.pic.contains("http")) {
            shareData.pic = getShareVideoCover(shareData.pic)
        }
    }

    /*
    * 压缩Bitmap
    */
    fun compressWxBitmap(bitmap: Bitmap, size: Float, listener: BitmapCompressListener) {
        // This blocks the caller, and it calls onCompress on the calling thread.
        runBlocking {
            // When called from the main thread, that thread stays blocked until the single
            // CommonPool thread is free and finishes the scaling.
            val compressBitmapDeferred = async(CommonPool) {
                BitmapUtils.getBitmap(context, bitmap, size, R.mipmap.ic_launcher)
            }

            //压缩图片回调
            listener.onCompress(compressBitmapDeferred.await() as Bitmap)
        }
    }

    fun getShareVideoCover(coverImgURL: String):String {
        return getCoverRealPath(coverImgURL) + "-video_share_thumb"
    }

    private fun getCoverRealPath(coverImgURL: String): String {
        var coverImgURL = coverImgURL
        if (coverImgURL.contains("?")) {
            val index = coverImgURL.indexOf("?")
            coverImgURL = coverImgURL.substring(0, index)
        }
        if (coverImgURL.contains("jpg-")) {
            val index = coverImgURL.lastIndexOf("-")
            coverImgURL = coverImgURL.substring(0, index)
        } else if (coverImgURL.contains("gif-")) {
            val index = coverImgURL.lastIndexOf("-")
            coverImgURL = coverImgURL.substring(0, index)
        }

        return coverImgURL
    }

    private fun getWechatUrl(url: String): String {
        return if (url.contains("?")) {
            "$url&utm_source=group_singlemessage&from=group_singlemessage&first_share_to=group_singlemessage"
        } else {
            "$url?utm_source=group_singlemessage&from=group_singlemessage&first_share_to=group_singlemessage"
        }
    }

    /**
     * Has an empty body, so share leaves shareData as it was at this step.
     */
    fun handleUrl(shareData: ShareData) {
    }

    private fun getTimelineUrl(url: String): String {
        return if (url.contains("?")) {
            "$url&utm_source=timeline&from=timeline&first_share_to=timeline"
        } else {
            "$url?utm_source=timeline&from=timeline&first_share_to=timeline"
        }
    }
}
