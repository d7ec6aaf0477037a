/*
 * Adds identity and app headers to each outgoing request, and picks up a refreshed token from
 * response headers.
 */
package com.eltator.yueshan.base.network

import android.text.TextUtils

import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.home.data.UserAction

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 自定义拦截器
 *
 */
class CustomInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val modifiedRequest: Request
        try {
            val requestBuilder = request.newBuilder()
                .addHeader("uid", UserAction.getUserId())
                .addHeader("mpuuid", MainApplication.appState.getMPUUid())
                .addHeader("channel", MainApplication.appState.channel)
                .addHeader("version", MainApplication.appState.appVersion)
                .addHeader("package", MainApplication.appState.appPkg)
                .addHeader("MPCONTEXT", MainApplication.appState.getMPContext())
            // The token is read fresh for each request, so a token replaced below applies from the
            // next call on.
            if (!TextUtils.isEmpty(UserAction.getToken())) {
                requestBuilder.addHeader("Authorization", "Bearer " + UserAction.getToken())
            }
            modifiedRequest = requestBuilder.build()
        } catch (e: Exception) {
            e.printStackTrace()
            return chain.proceed(request)
        }
        val response = chain.proceed(modifiedRequest)
        val jwt = response.header("jwt")
        // A non-empty jwt response header that differs from the stored token replaces it; an
        // absent or equal one leaves the token as is.
        if (!TextUtils.isEmpty(jwt) && jwt != UserAction.getToken()) {
            UserAction.setToken(jwt!!)
        }
        return response
    }
}
