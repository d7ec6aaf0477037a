/*
 * Wraps the WeChat Open SDK for login and for sending links or image files to a chat or to
 * Moments. A single instance from getInstance lazily creates and registers one IWXAPI and reuses
 * it for every request. Each action checks that the API exists and that WeChat is installed, and
 * otherwise reports one of the companion's error codes to the listener. Only then does it build a
 * SendAuth or SendMessageToWX request and send it. The webpage variants turn a ShareData and a
 * thumbnail file path into a link share.
 */
package com.eltator.yueshan.base.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.eltator.yueshan.BuildConfig
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXViewModel {

    private var api: IWXAPI? = null
    /**
     * Set from registerApp. If registration fails, api still stays set, so getApi does not create
     * or register it again.
     */
    private var isRegister = false

    /**
     * wxLogin replaces this field on every call. Its own error paths report through the parameter
     * rather than this field.
     */
    var wxLoginListener: WXLoginListener? = null

    /**
     * onLoginSuccess receives the authorization code as a string; onLoginError receives one of the
     * ERROR_ codes below.
     */
    interface WXLoginListener {
        fun onLoginSuccess(code: String)
        fun onLoginCancel()
        fun onLoginError(code: Int)
    }

    /**
     * Creates the API once from the application context with signature checking on, and registers
     * APP_ID. The elvis gives false when api is null.
     */
    fun getApi(): IWXAPI? {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MainApplication.application, APP_ID, true)
            isRegister = api?.registerApp(APP_ID) ?: false
        }
        return api
    }

    //微信登录
    fun wxLogin(listener: WXLoginListener?) {
        wxLoginListener = listener
        // apply is inline, so this return exits wxLogin itself. The run branch only runs when
        // getApi returns null.
        getApi()?.apply {
            if (!isWXAppInstalled) {
                listener?.onLoginError(ERROR_NO_INSTALLED_WX)
                return
            }
        } ?: run { listener?.onLoginError(ERROR_INIT_FAILED); return }
        val req = SendAuth.Req()
        // Asks for user-info authorization. The fixed state string is returned with the response.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_yueshan"
        // The elvis only fires when the API is null. A false result from sendReq is not reported.
        getApi()?.sendReq(req) ?: listener?.onLoginError(ERROR_INIT_FAILED)
    }

    //微信分享(链接)
    fun shareWechat(title: String,description:String,pic: Bitmap,url: String, listener: MPShareListener?) {

        getApi()?.apply {
            if (!isWXAppInstalled) {
                listener?.onShareError(ERROR_NO_INSTALLED_WX)
                return
            }
        } ?: run { listener?.onShareError(ERROR_INIT_FAILED); return }
        val webpageObject = WXWebpageObject(url)
        val msg = WXMediaMessage()
        msg.title = title
        msg.description = description
        msg.mediaObject = webpageObject
        msg.setThumbImage(pic)

        val req = SendMessageToWX.Req()
        // The transaction is the type plus the current milliseconds, so millis 1234 gives
        // "appdata1234".
        req.transaction = buildTransaction("appdata")
        req.message = msg
        // WXSceneSession sends to a chat. shareWechatMoments builds the same message but uses
        // WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        getApi()?.sendReq(req) ?: listener?.onShareError(ERROR_INIT_FAILED)
    }

    //微信分享(图片)
    fun shareWechatImageFile(imagePath:String, listener: MPShareListener?) {

        getApi()?.apply {
            if (!isWXAppInstalled) {
                listener?.onShareError(ERROR_NO_INSTALLED_WX)
                return
            }
        } ?: run { listener?.onShareError(ERROR_INIT_FAILED); return }

        val imageObject = WXImageObject()
        // The image is read from the file at this path. The message gets no title, description or
        // thumbnail.
        imageObject.setImagePath(imagePath)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        getApi()?.sendReq(req) ?: listener?.onShareError(ERROR_INIT_FAILED)
    }

    //微信朋友圈分享(链接)
    fun shareWechatMoments(title: String,
                           description:String,
                           pic: Bitmap,
                           url: String,
                           listener: MPShareListener?) {
        getApi()?.apply {
            if (!isWXAppInstalled) {
                listener?.onShareError(ERROR_NO_INSTALLED_WX)
                return
            }
        } ?: run { listener?.onShareError(ERROR_INIT_FAILED); return }
        val webpageObject = WXWebpageObject(url)
        val msg = WXMediaMessage()
        msg.title = title
        msg.description = description
        msg.mediaObject = webpageObject
        msg.setThumbImage(pic)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("appdata")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        getApi()?.sendReq(req) ?: listener?.onShareError(ERROR_INIT_FAILED)
    }

    //微信朋友圈分享(图片)
    fun shareWechatMomentsImageFile(imagePath:String, listener: MPShareListener?) {

        getApi()?.apply {
            if (!isWXAppInstalled) {
                listener?.onShareError(ERROR_NO_INSTALLED_WX)
                return
            }
        } ?: run { listener?.onShareError(ERROR_INIT_FAILED); return }

        val imageObject = WXImageObject()
        imageObject.setImagePath(imagePath)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        getApi()?.sendReq(req) ?: listener?.onShareError(ERROR_INIT_FAILED)
    }

    //微信分享(网页): shareData's title, description and url, with the thumbnail at thumbPath
    fun shareWechatWebpage(shareData: ShareData, thumbPath: String, listener: MPShareListener?) {
        // thumbBitmap decodes the file at thumbPath. If that gives no bitmap, the launcher icon is
        // used as the thumbnail.
        shareWechat(shareData.title, shareData.description, thumbBitmap(thumbPath), shareData.url, listener)
    }

    //微信朋友圈分享(网页)
    fun shareWechatMomentsWebpage(shareData: ShareData, thumbPath: String, listener: MPShareListener?) {
        shareWechatMoments(shareData.title, shareData.description, thumbBitmap(thumbPath), shareData.url, listener)
    }

    /**
     * Decodes the thumbnail file; an empty path or an unreadable file gives the launcher icon.
     */
    private fun thumbBitmap(thumbPath: String): Bitmap =
        BitmapFactory.decodeFile(thumbPath)
            ?: BitmapFactory.decodeResource(MainApplication.application.resources, R.mipmap.ic_launcher)

    private fun buildTransaction(type: String?): String {
        // A null type gives a bare timestamp, such as "1234".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    companion object {

        /**
         * Success and error codes use 1000 to 1008, so one Int tells the listener which outcome
         * happened.
         */
        const val SHARE_SUCCESS = 1000

        //分享错误类型
        const val ERROR_NO_INSTALLED = 1001
        const val ERROR_INIT_FAILED = 1002           //未初始化
        const val ERROR_NOT_MEDIUM = 1003            //不支持的分享类型
        const val ERROR_THIRD = 1004                 //第三方失败
        const val ERROR_AUTH_FAILED = 1005           //授权失败
        const val ERROR_NO_INSTALLED_WX = 1006      //未安装微信
        const val ERROR_NO_INSTALLED_QQ = 1007      //未安装QQ
        const val ERROR_NO_INSTALLED_WEIBO = 1008   //未安装微博

        /**
         * Volatile makes an instance stored by one thread visible to the others without taking the
         * lock.
         */
        @Volatile
        private var instance: WXViewModel? = null

        //微信appd id
        var APP_ID = if(BuildConfig.FLAVOR == "production") "YOUR_WX_APP_ID" else "YOUR_WX_TEST_APP_ID"

        /**
         * Double-checked locking. The second check inside synchronized makes sure that concurrent
         * first calls create only one WXViewModel.
         */
        fun getInstance(): WXViewModel {
            return instance ?: synchronized(this) {
                instance ?: WXViewModel().also { instance = it
                }
            }
        }
    }
}
