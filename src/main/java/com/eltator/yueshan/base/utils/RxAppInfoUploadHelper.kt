package com.eltator.yueshan.base.utils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.base.network.RxApiErrorHandleJsonObjectTransformer
import com.eltator.yueshan.home.data.HomeService

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Reports the installed applications to report/list as
 * {"list": [{"package_name", "app_name", "version_name", "version_code"}, ...]}.
 */
class RxAppInfoUploadHelper {

    /**
     * Both the package scan and the request run on the io scheduler. The result and any error are
     * ignored; the next start reports again.
     */
    fun uploadAppsInfo() {
        Observable.fromCallable { collectAppsInfo() }
            .subscribeOn(Schedulers.io())
            .flatMap {
                RetrofitManager.getInstance(0).createService(HomeService::class.java).reportList(it)
            }
            .compose(RxApiErrorHandleJsonObjectTransformer<JSONObject>(false))
            .subscribe({}, {})
    }

    private fun collectAppsInfo(): JSONObject {
        val packageManager = MainApplication.application.packageManager
        val list = JSONArray()
        for (info in packageManager.getInstalledPackages(0)) {
            list.add(JSONObject().apply {
                put("package_name", info.packageName)
                put("app_name", info.applicationInfo?.loadLabel(packageManager)?.toString() ?: "")
                put("version_name", info.versionName ?: "")
                @Suppress("DEPRECATION")
                put("version_code", info.versionCode)
            })
        }
        return JSONObject().apply { put("list", list) }
    }
}
