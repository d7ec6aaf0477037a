/*
 * Holds one process-wide Retrofit built on an OkHttp client with logging and CustomInterceptor.
 * Callers create API service proxies from it, with Rx call adapters and fastjson conversion.
 */
package com.eltator.yueshan.base.network

import com.eltator.yueshan.BuildConfig

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory

class RetrofitManager private constructor(private val param: Int) {

    private val retrofit: Retrofit

    /**
     * Application interceptors run in the order they were added, so the logging interceptor sees
     * each request before CustomInterceptor adds its headers.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor())
        .addInterceptor(CustomInterceptor())
        .build()

    init {
        // The base URL is fixed when the single instance is first built: the system property
        // yueshan.backend.url when set (a backend on this machine), else by build flavor.
        val baseUrl: String = System.getProperty("yueshan.backend.url") ?: if (BuildConfig.FLAVOR == "production") {
            "https://t-api.backend.example/"
        } else {
            "https://api.backend.example/"
        }
        this.retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Every service created here shares this Retrofit's base URL, client and converters.
     */
    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    companion object {
        // 对应实例
        @Volatile
        private var instance: RetrofitManager? = null

        /**
         * Double-checked locking over the volatile field builds the instance once; param is used
         * only by the first call, and later values are ignored.
         */
        fun getInstance(param: Int): RetrofitManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = RetrofitManager(param)
                    }
                }
            }
            return instance!!
        }
    }

}
