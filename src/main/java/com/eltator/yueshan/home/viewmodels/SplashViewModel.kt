/*
 * Makes sure the device has a user id. If one is already stored, it only uploads app info. If not,
 * it registers with the mp_uuid, stores the returned id and then uploads.
 */
package com.eltator.yueshan.home.viewmodels

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.base.BaseViewModel
import com.eltator.yueshan.base.utils.RxAppInfoUploadHelper
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.UserAction

class SplashViewModel(private val homeRepository: HomeRepository) : BaseViewModel() {

    /**
     * Both failure paths share this counter and it is never reset, so each view model makes at
     * most two retries.
     */
    private var retryCount = 0

    fun userRegister() {
        if (!TextUtils.isEmpty(UserAction.getUserId())) {
            RxAppInfoUploadHelper().uploadAppsInfo()
            return
        }
        homeRepository.userRegister(JSONObject().apply {
            put("mp_uuid", MainApplication.appState.getMPUUid())
        }).subscribe({
            val userId = it?.getJSONObject("data")?.getString("id")
            if (!TextUtils.isEmpty(userId)) {
                UserAction.registerUser(userId)
                RxAppInfoUploadHelper().uploadAppsInfo()
            }else if (retryCount++ < 2) {
                userRegister()
            }
        }, {
            if (retryCount++ < 2) {
                userRegister()
            }
        })
    }

}
