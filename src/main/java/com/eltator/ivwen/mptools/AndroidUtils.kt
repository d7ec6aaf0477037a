package com.eltator.ivwen.mptools

import android.content.Context
import android.webkit.WebSettings

object AndroidUtils {
    private lateinit var appContext: Context

    /**
     * Keeps the application context for the calls below; MainApplication calls it once at start.
     */
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /**
     * The WebView's default user agent on this device. Throws when init was not called or no
     * WebView is available.
     */
    fun getUserAgent(): String {
        return WebSettings.getDefaultUserAgent(appContext)
    }
}
