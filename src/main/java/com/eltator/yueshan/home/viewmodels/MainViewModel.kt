/*
 * Holds the LiveData behind the home feed, an author's profile, that author's posted and praised
 * video lists, a single video and the follow state. Each request subscribes to a HomeRepository
 * observable, posts a loading state when subscribed, then posts success, failure or error. avFeed
 * and avFastFeed change the feed array held in _avData in place and then remove duplicates with
 * distinctFeed. Paging cursors move forward with each response. Follow results patch the
 * have_followed flag inside the current profile object.
 */
package com.eltator.yueshan.home.viewmodels

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.base.BaseViewModel
import com.eltator.yueshan.base.network.MPApiThrowable
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.data.entity.FeedData
import com.eltator.yueshan.home.data.entity.FollowEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicBoolean

class MainViewModel(private val homeRepository: HomeRepository) : BaseViewModel() {
    /**
     * Built on first access and shares this view model's repository.
     */
    val loginViewModel by lazy {
        LoginViewModel(homeRepository)
    }

    private val _avData = MutableLiveData<Resource<JSONArray>>()
    val avData: LiveData<Resource<JSONArray>> = _avData
    /**
     * Every post to _avData takes its state from this one initial Resource through loading,
     * success, failure or error; the other lists follow the same pattern.
     */
    private val avDataInitialResource by lazy { Resource.initial<JSONArray>() }

    private val _userInfoData = MutableLiveData<Resource<JSONObject>>()
    val userInfoData: LiveData<Resource<JSONObject>> = _userInfoData
    private val userInfoDataInitialResource by lazy { Resource.initial<JSONObject>() }

    private val _userAVListData = MutableLiveData<Resource<JSONArray>>()
    val userAVListData: LiveData<Resource<JSONArray>> = _userAVListData
    private val userAVListDataInitialResource by lazy { Resource.initial<JSONArray>() }
    /**
     * Cursor sent with requestUserAVList and replaced by each response's last_list_id, or 0 when
     * it is missing; resetUserInfo sets it back to 0.
     */
    var userAVListLastId = 0L

    private val _myPraiseAVListData = MutableLiveData<Resource<JSONArray>>()
    val myPraiseAVListData: LiveData<Resource<JSONArray>> = _myPraiseAVListData
    private val myPraiseAVListDataInitialResource by lazy { Resource.initial<JSONArray>() }
    /**
     * Cursor for requestUserPraiseAVList, advanced the same way from last_list_id.
     */
    var myPraiseAVListLastId = 0L

    var isRequestUserInfo = true
    var isPageChanged = false
    var firstChanged = true
    var singleMaskId: String = ""
    private val _singleAVListData = MutableLiveData<Resource<JSONArray>>()
    val singleAVListData: LiveData<Resource<JSONArray>> = _singleAVListData
    private val singleAVListDataInitialResource by lazy { Resource.initial<JSONArray>() }
    /**
     * requestSingleAVDetail copies these entries into the single video's data.
     */
    var trackData: Bundle? = null
    val mineAfterLogin = AtomicBoolean(false)

    private val followState = MutableLiveData<Resource<Any?>>()
    private val followAfterLogin = AtomicBoolean(false)
    /**
     * 全局刷新
     * isRefresh true:重刷
     */
    fun avFeed(isRefresh: Boolean) {
        // With no stored user id, the app registers first with its mp_uuid and stores the returned
        // data.id, then chains the feed request. The feed is requested even when no id comes back.
        val observable = if (TextUtils.isEmpty(UserAction.getUserId())) {
            val requestData = JSONObject()
            requestData["mp_uuid"] = MainApplication.appState.getMPUUid()
            homeRepository.userRegister(
                requestData
            ).flatMap {
                val id = it.getJSONObject("data")?.getString("id")
                if (!TextUtils.isEmpty(id)) {
                    UserAction.registerUser(id)
                }
                homeRepository.avFeed()
            }
        } else {
            homeRepository.avFeed()
        }
        observable
            .doOnSubscribe {
                _avData.postValue(avDataInitialResource.loading())
            }
            .subscribe({
                val newData = it?.getJSONObject("data")?.getJSONArray("list")
                if (newData != null) {
                    // When _avData already holds a list, that list is changed in place. A refresh
                    // clears it only if the new page has items. With 10 held and a refresh
                    // returning 5, the list ends with 5. A refresh returning 0 keeps all 10.
                    _avData.value?.data?.let { avData ->
                        if (isRefresh && newData.size > 0) {
                            avData.clear()
                        }
                        avData.addAll(newData)
                        distinctFeed(avData)
                        _avData.postValue(avDataInitialResource.success(avData))
                        return@subscribe
                    }
                    // With no list held yet, the new page itself becomes the feed.
                    distinctFeed(newData)
                    _avData.postValue(avDataInitialResource.success(newData))
                } else {
                    // A response without data.list posts failure, which is kept apart from error
                    // for a thrown exception.
                    _avData.postValue(avDataInitialResource.failure())
                }
            }, {
                _avData.postValue(avDataInitialResource.error(it))
            })
    }

    /**
     * 去除重复的视频条目，保留首次出现的
     */
    fun distinctFeed(list: JSONArray) {
        // Each duplicate index is inserted at the front, so removal runs from the highest index to
        // the lowest. With duplicates at 2 and 5, the list is [5, 2]. Removing 5 first keeps index
        // 2 pointing at the same element.
        val removeList = ArrayList<Int>()
        val seenFeeds = HashSet<FeedData>(list.size)
        for (index in 0 until list.size) {
            // Each element is converted to FeedData, and FeedData's equals and hashCode decide
            // what counts as a duplicate. The first occurrence is kept.
            if (!seenFeeds.add(list.getObject(index, FeedData::class.java))) {
                removeList.add(0, index)
            }
        }
        seenFeeds.clear()
        for (index in removeList) {
            list.removeAt(index)
        }
        removeList.clear()
    }

    fun avFastFeed(currentFeedData: JSONObject?) {

        if(currentFeedData == null) return;

        // The anchor is found by equality in the held feed. If it is not found, the last index is
        // used, or 0 when no feed is held. The position is fixed at call time, before the response
        // arrives.
        var currentPosition = _avData.value?.data?.indexOf(currentFeedData)
        if (currentPosition == null || currentPosition == -1){
            currentPosition=_avData.value?.data?.lastIndex?:0
        }

        // The anchor's video.id is sent to the server, or 0 when it is absent.
        val latestFeedId = currentFeedData.getJSONObject("video")?.getLong("id")?:0L
        homeRepository.avFastFeed(latestFeedId)
            .subscribe({
                val newData = it?.getJSONObject("data")?.getJSONArray("list")
                var fastNewData: JSONArray? = newData
                // An empty list is treated the same as no list, so nothing is posted. Errors are
                // dropped silently.
                if (newData?.isEmpty() == true) fastNewData = null
                if (fastNewData != null) {
                    _avData.value?.data?.let { avData ->
                        if (currentPosition + 2 >= avData.size) {
                            avData.addAll(fastNewData)
                        } else {
                            avData.addAll(currentPosition + 2, fastNewData)
                        }
                        distinctFeed(avData)
                        _avData.postValue(avDataInitialResource.success(avData))
                        return@subscribe
                    }
                    distinctFeed(fastNewData)
                    _avData.postValue(avDataInitialResource.success(fastNewData))
                }
            }, {
            })
    }

    /**
     * 获取作者信息
     */
    fun requestUserInfo(id: Long) {
        homeRepository.userInfo(id)
            .doOnSubscribe {
                _userInfoData.postValue(userInfoDataInitialResource.loading())
            }
            .subscribe({
                // A missing data object is still posted as a success with null data.
                _userInfoData.postValue(userInfoDataInitialResource.success(it?.getJSONObject("data")))
            }, {
                _userInfoData.postValue(userInfoDataInitialResource.error(it))
            })
    }

    /**
     * 获取发表的视频列表
     */
    fun requestUserAVList(id: Long) {
        homeRepository.userAVList(id, userAVListLastId)
            .doOnSubscribe {
                _userAVListData.postValue(userAVListDataInitialResource.loading())
            }
            .subscribe({
                // The cursor is updated before the list is posted, so the next call fetches the
                // following page.
                userAVListLastId = it?.getJSONObject("data")?.getLong("last_list_id") ?: 0L
                it?.getJSONObject("data")?.getJSONArray("list")?.forEach { item ->
                    val dataItem = (item as? JSONObject)
                    if (dataItem?.getJSONObject("author") == null) {
                        // Items with no author get a clone of the currently loaded profile. If no
                        // profile is loaded, author is set to null.
                        dataItem?.set("author", _userInfoData.value?.data?.clone())
                    }
                }
                // A missing list becomes an empty success rather than a failure.
                _userAVListData.postValue(
                    userAVListDataInitialResource.success(
                        it?.getJSONObject("data")?.getJSONArray("list") ?: JSONArray()
                    )
                )
            }, {
                _userAVListData.postValue(userAVListDataInitialResource.error(it))
            })
    }

    fun requestUserPraiseAVList(id: Long) {
        homeRepository.userPraiseAVList(id, myPraiseAVListLastId)
            .doOnSubscribe {
                _myPraiseAVListData.postValue(myPraiseAVListDataInitialResource.loading())
            }
            .subscribe({
                myPraiseAVListLastId = it?.getJSONObject("data")?.getLong("last_list_id") ?: 0L
                _myPraiseAVListData.postValue(
                    myPraiseAVListDataInitialResource.success(
                        it?.getJSONObject("data")?.getJSONArray("list") ?: JSONArray()
                    )
                )
            }, {
                _myPraiseAVListData.postValue(
                    myPraiseAVListDataInitialResource.error(
                        it
                    )
                )
            })
    }

    /**
     * 获取单条视频内容
     */
    fun requestSingleAVDetail(maskId: String?) {
        // A null or empty maskId returns without posting anything.
        if (TextUtils.isEmpty(maskId)) return
        homeRepository.avDetail(maskId!!)
            .doOnSubscribe {
                _singleAVListData.postValue(singleAVListDataInitialResource.loading())
            }
            .subscribe({
                val data = it?.getJSONObject("data")
                if (data != null) {
                    trackData?.takeIf { bundle -> !bundle.isEmpty }?.let { bundle ->
                        for (key in bundle.keySet()) {
                            // Keys lose one leading and one trailing "__", so "__source__" is
                            // written as "source". The value overwrites any field of that name in
                            // the video data.
                            data[key.removePrefix("__").removeSuffix("__")] =
                                bundle.getString(key)
                        }
                    }
                    // The single video is wrapped in a one-element array so it has the same list
                    // shape as the feeds.
                    _singleAVListData.postValue(
                        singleAVListDataInitialResource.success(
                            JSONArray(1).apply {
                                add(data)
                            }
                        )
                    )
                } else {
                    // Missing data posts an empty success, not a failure.
                    _singleAVListData.postValue(singleAVListDataInitialResource.success(JSONArray()))
                }
            }, {
                _singleAVListData.postValue(singleAVListDataInitialResource.error(it))
            })
    }

    /**
     * 重置用户及其视频列表数据
     */
    fun resetUserInfo(data: JSONObject?) {
        // These use setValue, so the call must run on the main thread. The list becomes
        // success(null) and paging restarts from 0. The profile is replaced only when the item has
        // an author; otherwise the previous profile stays.
        userAVListLastId = 0
        _userAVListData.value = userAVListDataInitialResource.success(null)
        data?.let { feedData ->
            feedData.getJSONObject("author")?.let { author ->
                _userInfoData.value = userInfoDataInitialResource.success(author.clone())
            }
        }
    }

    fun getFollowState(): MutableLiveData<Resource<Any?>> = followState

    fun getFollowAfterLogin() = followAfterLogin
    /**
     * 关注
     */
    fun userFollow(uid: Long?) {
        // A null uid sends no request and posts nothing.
        if (uid == null) return
        var  requestObj = JSONObject()
        requestObj["id"]=uid
        homeRepository.userFollow(requestObj)
            .doOnSubscribe {
                followState.postValue(Resource.loading())
            }
            .subscribe({
                // The flag is changed inside the current profile object without posting
                // _userInfoData again.
                _userInfoData.value?.data?.put("have_followed", true)
                followState.postValue(Resource.success(null))
            }, {
                // On API error 100006 the profile is still marked followed, and a FollowEvent with
                // followed = true is posted on the default EventBus. followState receives the
                // error in every case.
                if (it is MPApiThrowable && 100006 == it.errorCode) {
                    _userInfoData.value?.data?.put("have_followed", true)
                    EventBus.getDefault().post(FollowEvent().apply {
                        this.followed = true
                        this.authorId = uid
                    })
                }
                followState.postValue(Resource.error<Any?>(it))
            })
    }

    /**
     * 取关
     */
    fun userCancelFollow(uid: Long?) {
        if (uid == null) return
        var  requestObj = JSONObject()
        requestObj["id"]=uid
        homeRepository.userCancelFollow(requestObj)
            .doOnSubscribe {
                followState.postValue(Resource.loading())
            }
            .subscribe({
                _userInfoData.value?.data?.put("have_followed", false)
                followState.postValue(Resource.success(null))
            }, {
                // Mirrors userFollow: error 100007 marks the profile unfollowed and broadcasts
                // followed = false, while followState still gets the error.
                if (it is MPApiThrowable && 100007 == it.errorCode) {
                    _userInfoData.value?.data?.put("have_followed", false)
                    EventBus.getDefault().post(FollowEvent().apply {
                        this.followed = false
                        this.authorId = uid
                    })
                }
                followState.postValue(Resource.error<Any?>(it))
            })
    }

    /**
     * Parses JSON text and sets the list on the main thread. A null string leaves the list
     * unchanged. The paging cursor is not touched.
     */
    fun initMyPraiseAVList(list: String?) {
        list?.let {
            _myPraiseAVListData.value =
                myPraiseAVListDataInitialResource.success(JSON.parseArray(it))
        }
    }

    fun initUserAVList(list: String?) {
        list?.let {
            // The parsed array becomes the posted list and also supplies the profile below.
            val jsonList = JSON.parseArray(it)
            _userAVListData.value = userAVListDataInitialResource.success(jsonList)
            // The author of the first item seeds the user info, copied so it is independent of the
            // list item.
            // An empty list seeds nothing.
            val userInfo = jsonList.takeIf { list -> list.isNotEmpty() }?.getJSONObject(0)?.getJSONObject("author")
            if (userInfo != null) {
                _userInfoData.value = userInfoDataInitialResource.success(userInfo.clone())
            }
        }
    }

    fun reportPage(startTime: Long, endTime: Long, pageName: String) {
        val body = JSONObject()
        body.apply {
            this["start_time"] = startTime
            // event_time is the current time in seconds. start_time and duration keep whatever
            // unit the caller uses; start 100 and end 160 give a duration of 60.
            this["event_time"] = System.currentTimeMillis() / 1000
            this["duration_length"] = endTime - startTime
            this["page"] = pageName
        }

        // The result is ignored and errors are swallowed, so a failed report has no visible
        // effect.
        homeRepository.reportPage(body).subscribe({}, {})
    }
}
