/*
 * Runs a login through WXViewModel and reports its progress in one LiveData: loading first, then
 * success once the server login finishes, or error or failure. The code from the login callback is
 * sent with the app's mp_uuid to homeRepository.userLogin, and the returned data object is handed
 * to UserAction.
 */
package com.eltator.yueshan.home.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.base.share.WXViewModel
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.UserAction

open class LoginViewModel(private val homeRepository: HomeRepository) {
    private val wxLoading = MutableLiveData<Resource<Any>>()

    fun getWxLoading(): LiveData<Resource<Any>> {
        return wxLoading
    }
    /**
     * 未登录
     */
    fun needLogin(){
        wxLoading.postValue(Resource.loading())
        WXViewModel.getInstance().wxLogin(object :WXViewModel.WXLoginListener{
            override fun onLoginSuccess(code: String) {
                val map = JSONObject()
                map["code"] = code
                map["mp_uuid"] = MainApplication.appState.getMPUUid()
                homeRepository.userLogin(map).subscribe ({result ->
                    val userData = result?.getJSONObject("data")
                    if (userData != null){
                        UserAction.setUserData(userData)
                    }
                    // Success is posted even when the response has no data object, so observers
                    // cannot tell from this state whether user data was stored.
                    wxLoading.postValue(Resource.success(null))
                }, { error ->
                    wxLoading.postValue(Resource.error(error))
                })
            }

            override fun onLoginError(code: Int) {
                // The numeric error code becomes the failure message text.
                wxLoading.postValue(Resource.failure(code.toString()))
            }

            override fun onLoginCancel() {
                wxLoading.postValue(Resource.failure("取消登录"))
            }
        })
    }
}
