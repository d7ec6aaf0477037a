/*
 * Backs a video player screen by sending praise, follow, play and share requests through
 * HomeRepository and copying their results into the feed JSON in data, the bound counters and two
 * LiveData streams. data should be set before any call, because the requests and the local updates
 * read feed_type, track_id, exp_id, video or author from it. initPlayTrackData must run before
 * avReportPlay. Until it does, playTrackData is null and avReportPlay sends nothing.
 */
package com.eltator.yueshan.home.viewmodels

import android.app.Application

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.base.BaseViewModel
import com.eltator.yueshan.base.network.MPApiThrowable
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.entity.FollowEvent
import com.eltator.yueshan.home.data.entity.PlayTrackData
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus

class PlayerViewModel(private val homeRepository: HomeRepository) : BaseViewModel() {

    /**
     * Feed item JSON. Its nested video and author objects are changed in place after requests, so
     * the stored item keeps the latest praise and follow state.
     */
    var data: JSONObject? = null
    /**
     * Collects play tracking for the current item. initPlayTrackData creates it and avReportPlay
     * clears it after each report.
     */
    var playTrackData: PlayTrackData? = null

    val commentCount = ObservableInt(0)
    val likeCount = ObservableInt(0)
    val shareCount = ObservableInt(0)
    /**
     * avPraise clears this flag on failure and avCancelPraise clears it on success. Nothing in
     * this class sets it to true.
     */
    val startLike = AtomicBoolean(false)
    var maskId = ""
    val followAfterLogin = AtomicBoolean(false)

    /**
     * Gets the success or error of praise and cancel-praise. It is set directly because both
     * handlers observe on the main thread.
     */
    val likeState: MutableLiveData<Resource<Any?>> = MutableLiveData()
    /**
     * Gets loading, then success or error. postValue is used because these chains do not switch to
     * the main thread.
     */
    val followState: MutableLiveData<Resource<Any?>> = MutableLiveData()

    fun avPraise(maskId: String) {
        val params = JSONObject()
        params["mask_id"] = maskId
        // If feed_type is absent, getIntValue gives 0. If data is null, the value stored is null.
        params["feed_type"] = data?.getIntValue("feed_type")
        params["track_id"] = data?.getString("track_id") ?: ""
        params["exp_id"] = data?.getString("exp_id") ?: ""
        homeRepository.avPraise(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The count is raised locally and the server count is not read back.
                likeCount.set(likeCount.get() + 1)
                data?.getJSONObject("video")?.apply {
                    put("user_praise", true)
                    put("praise_count", likeCount.get())
                }
                likeState.value = Resource.success(null)
            }, {
                // For error code 100002 the video is still marked praised locally. The count is
                // left as it is, and the error is still sent to likeState.
                if (it is MPApiThrowable) {
                    if (100002 == it.errorCode) {
                        data?.getJSONObject("video")?.apply {
                            put("user_praise", true)
                        }
                    }
                }
                likeState.value = Resource.error(it)
                startLike.set(false)
            })
    }

    fun avCancelPraise(maskId: String) {
        val params = JSONObject()
        params["mask_id"] = maskId
        params["feed_type"] = data?.getIntValue("feed_type")
        params["track_id"] = data?.getString("track_id") ?: ""
        params["exp_id"] = data?.getString("exp_id") ?: ""
        homeRepository.avCancelPraise(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Clamped at zero, so a cancel when the count is 0 leaves it at 0 instead of -1.
                var count = likeCount.get() - 1
                if (count < 0) {
                    count = 0
                }
                likeCount.set(count)
                data?.getJSONObject("video")?.apply {
                    put("user_praise", false)
                    put("praise_count", likeCount.get())
                }
                likeState.value = Resource.success(null)
                startLike.set(false)
            }, {
                // For error code 100003 the video is still marked not praised locally. The error
                // is still sent.
                if (it is MPApiThrowable) {
                    if (100003 == it.errorCode) {
                        data?.getJSONObject("video")?.apply {
                            put("user_praise", false)
                        }
                    }
                }
                likeState.value = Resource.error(it)
            })
    }

    /**
     * A null uid makes this call do nothing, and no state is emitted.
     */
    fun userFollow(uid: Long?) {
        if (uid == null) {
            return
        }
        val params = JSONObject()
        params["id"] = uid
        homeRepository.userFollow(params)
            .doOnSubscribe {
                followState.postValue(Resource.loading())
            }
            .subscribe({
                data?.getJSONObject("author")?.apply {
                    put("have_followed", true)
                }
                followState.postValue(Resource.success(null))
            }, {
                // On error 100006 the author is marked followed and a FollowEvent is posted on the
                // default EventBus. The success path updates the JSON but posts no event.
                if (it is MPApiThrowable) {
                    if (100006 == it.errorCode) {
                        data?.getJSONObject("author")?.apply {
                            put("have_followed", true)
                        }
                        val event = FollowEvent()
                        event.followed = true
                        event.authorId = uid
                        EventBus.getDefault().post(event)
                    }
                }
                followState.postValue(Resource.error(it))
            })
    }

    fun userCancelFollow(uid: Long?) {
        if (uid == null) {
            return
        }
        val params = JSONObject()
        params["id"] = uid
        homeRepository.userCancelFollow(params)
            .doOnSubscribe {
                followState.postValue(Resource.loading())
            }
            .subscribe({
                data?.getJSONObject("author")?.apply {
                    put("have_followed", false)
                }
                followState.postValue(Resource.success(null))
            }, {
                // Same as in userFollow: on error 100007 the author is marked unfollowed and a
                // FollowEvent with followed false is posted.
                if (it is MPApiThrowable) {
                    if (100007 == it.errorCode) {
                        data?.getJSONObject("author")?.apply {
                            put("have_followed", false)
                        }
                        val event = FollowEvent()
                        event.followed = false
                        event.authorId = uid
                        EventBus.getDefault().post(event)
                    }
                }
                followState.postValue(Resource.error(it))
            })
    }

    /**
     * Closes one play segment. It stamps the time in seconds, adds currentDuration to
     * duration_length, sets progress and counts the play. It then builds both payloads before
     * reset clears the tracker.
     */
    fun avReportPlay(progress: Double) {
        val now = System.currentTimeMillis() / 1000
        playTrackData?.apply {
            event_time = now
            duration_length += currentDuration
            // Progress is rounded half-up to two places only before the first counted play, so
            // 0.4567 becomes 0.46. Once play_count is at least 1, progress is sent as 1.0. This
            // check uses the count from before this segment's increment.
            if ((playTrackData?.play_count ?: 0) < 1) {
                playTrackData?.apply {
                    this.progress = BigDecimal(progress).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                }
            } else {
                playTrackData?.apply {
                    this.progress = 1.0
                }
            }
            // Only a segment whose currentDuration is at least 2 counts as a play.
            if (currentDuration >= 2) {
                play_count += 1
            }
        }
        val uploadData = playTrackData?.genUploadData()
        val uploadUmengData = playTrackData?.genUmengUploadData()

        // reset must come after the gen calls, or the payloads would hold cleared values.
        playTrackData?.reset()

        // The report is sent without waiting for a result, and both the result and any error are
        // ignored.
        uploadData?.let {
            homeRepository.avReportPlay(uploadData)
                .subscribe({
                }, {
                })
        }
        uploadUmengData?.let {
            MobclickAgent.onEventObject(getApplication<Application>(), "report_play", uploadUmengData)
        }
    }

    /**
     * Call this after data is set. Missing fields become 0 or an empty string, and from is stored
     * as path.
     */
    fun initPlayTrackData(from: String) {
        val playTrackData = PlayTrackData()
        playTrackData.apply {
            video_id = data?.getJSONObject("video")?.getInteger("id") ?: 0
            feed_type = data?.getInteger("feed_type") ?: 0
            track_id = data?.getString("track_id") ?: ""
            exp_id = data?.getString("exp_id") ?: ""
            path = from
        }
        this.playTrackData = playTrackData
    }

    /**
     * Reports a share of the current video. A missing video id is sent as 0, and the outcome is
     * ignored.
     */
    fun avReportShare(medium: String) {
        homeRepository.avReportShare(JSONObject().apply {
            put("source", medium)
            put("video_id", data?.getJSONObject("video")?.getLong("id") ?: 0)
            put("event_time", System.currentTimeMillis() / 1000)
        })
            .subscribe({
            }, {
            })
    }

}
