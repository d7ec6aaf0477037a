/*
 * Keeps one lazily created WeChat API handle and starts WeChat authorization through it. getApi()
 * builds the IWXAPI from the application context on first use and registers APP_ID. Later calls
 * reuse that handle. wxLogin() stores the caller's listener in wxLoginListener, checks that WeChat
 * is installed and the API exists, then sends a SendAuth request. Failures are reported through
 * the listener as the integer codes in the companion object.
 */
package com.eltator.yueshan.home.viewmodels

import com.eltator.yueshan.MainApplication
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXViewModel {
    companion object {
        const val APP_ID = "YOUR_WX_APP_ID"
        const val SHARE_SUCCESS = 1000
        const val ERROR_NO_INSTALLED = 1001
        const val ERROR_INIT_FAILED = 1002
        const val ERROR_NOT_MEDIUM = 1003
        const val ERROR_THIRD = 1004

        const val ERROR_AUTH_FAILED = 1005
        const val ERROR_NO_INSTALLED_WX = 1006
        const val ERROR_NO_INSTALLED_QQ = 1007
        const val ERROR_NO_INSTALLED_WEIBO = 1008

        /**
         * Created on first access; lazy's default mode is synchronized.
         */
        val instance by lazy { WXViewModel() }
    }

    interface WXLoginListener {
        fun onLoginSuccess(code: String)
        fun onLoginCancel()
        fun onLoginError(code: Int)
    }

    private var api: IWXAPI? = null

    /**
     * Holds the result of registerApp, and false when the API is null.
     */
    private var isRegister = false

    var wxLoginListener: WXLoginListener? = null

    /**
     * 获取WXAPI
     */
    fun getApi(): IWXAPI? {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MainApplication.application, APP_ID, true)

            // 将应用的appId注册到微信
            isRegister = api?.registerApp(APP_ID) ?: false
        }
        return api
    }

    fun wxLogin(listener: WXLoginListener?) {
        wxLoginListener = listener
        val wxApi = getApi()
        // For a null wxApi, null == false is false, so this is skipped and the next check reports
        // ERROR_INIT_FAILED.
        if (wxApi?.isWXAppInstalled == false) {
            listener?.onLoginError(ERROR_NO_INSTALLED_WX)
            return
        }

        if (wxApi == null) {
            listener?.onLoginError(ERROR_INIT_FAILED)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_yueshan"
        // apply returns the API itself, so the run branch fires only when getApi() yields null.
        getApi()?.apply { sendReq(req) } ?: run { listener?.onLoginError(ERROR_INIT_FAILED) }
    }
}
