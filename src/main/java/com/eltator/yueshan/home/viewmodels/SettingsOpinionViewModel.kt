/*
 * Submits user feedback through HomeRepository and shows its progress as LiveData: loading when
 * the request is subscribed, then success or error.
 */
package com.eltator.yueshan.home.viewmodels

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.base.BaseViewModel
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.home.data.HomeRepository

class SettingsOpinionViewModel(private val homeRepository: HomeRepository) : BaseViewModel() {

    var feedbackAddState: MutableLiveData<Resource<Any?>> = MutableLiveData()

    /**
     * params is passed on unchanged. postValue lets the result arrive from any thread.
     */
    fun feedbackAdd(params: JSONObject) {
        homeRepository.feedbackAdd(params)
            .doOnSubscribe {
                feedbackAddState.postValue(Resource.loading())
            }
            .subscribe({
                feedbackAddState.postValue(Resource.success(null))
            }, {
                feedbackAddState.postValue(Resource.error(it))
            })
    }

}
