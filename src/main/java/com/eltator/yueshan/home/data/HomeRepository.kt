/*
 * Wraps each HomeService call so it subscribes on the RxJava IO scheduler and passes through
 * RxApiErrorHandleJsonObjectTransformer(false) before callers see it. That turns the service's
 * Observable<JSONObject> into the Observable<JSONObject?> returned here. Callers still choose
 * their own observing thread, because only subscribeOn is applied. One shared instance is created
 * lazily through getInstance and keeps the service and Application passed on the first call.
 */
package com.eltator.yueshan.home.data

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.base.network.RxApiErrorHandleJsonObjectTransformer
import com.eltator.yueshan.home.data.entity.PlayTrackDataUpload
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class HomeRepository private constructor(
    private val homeService: HomeService,
    private val application: Application
) {

    /**
     * Each method has the same shape: the service call, then the IO scheduler, then the shared
     * error-handling transformer. A new endpoint added here needs both steps to behave like the
     * rest.
     */
    fun userRegister(param: JSONObject): Observable<JSONObject?> =
        homeService.userRegister(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun userLogin(param: JSONObject): Observable<JSONObject?> =
        homeService.userLogin(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun avFeed(): Observable<JSONObject?> =
        homeService.avFeed()
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    /**
     * The ID is sent as the last_complete_id query parameter of av/fastFeed.
     */
    fun avFastFeed(lastCompleteId: Long): Observable<JSONObject?> =
        homeService.avFastFeed(lastCompleteId)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun avPraise(param: JSONObject): Observable<JSONObject?> =
        homeService.avPraise(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun avCancelPraise(param: JSONObject): Observable<JSONObject?> =
        homeService.avCancelPraise(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun userFollow(param: JSONObject): Observable<JSONObject?> =
        homeService.userFollow(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun userCancelFollow(param: JSONObject): Observable<JSONObject?> =
        homeService.userCancelFollow(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun avCommentList(param: JSONObject): Observable<JSONObject?> =
        homeService.avCommentList(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun avCommentAdd(param: JSONObject): Observable<JSONObject?> =
        homeService.avCommentAdd(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    /**
     * This is the only method taking a typed body instead of a JSONObject. It maps to the
     * service's reportPlay and posts to report/play.
     */
    fun avReportPlay(param: PlayTrackDataUpload): Observable<JSONObject?> =
        homeService.reportPlay(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun avReportShare(param: JSONObject): Observable<JSONObject?> =
        homeService.reportShare(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun userInfo(id: Long): Observable<JSONObject?> =
        homeService.userInfo(id)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    /**
     * The author ID fills the path segment, and lastListId is sent as the last_list_id query
     * parameter.
     */
    fun userAVList(id: Long, lastListId: Long): Observable<JSONObject?> =
        homeService.userAVList(id, lastListId)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun userPraiseAVList(id: Long, lastListId: Long): Observable<JSONObject?> =
        homeService.userPraiseAVList(id, lastListId)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    /**
     * The string maskId is placed directly into the {id} segment of av/{id}.
     */
    fun avDetail(maskId: String): Observable<JSONObject?> =
        homeService.avDetail(maskId)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun feedbackAdd(param: JSONObject): Observable<JSONObject?> =
        homeService.feedbackAdd(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun commentLike(param: JSONObject): Observable<JSONObject?> =
        homeService.commentLike(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun commentUnLike(param: JSONObject): Observable<JSONObject?> =
        homeService.commentUnLike(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    fun reportPage(param: JSONObject): Observable<JSONObject?> =
        homeService.reportPage(param)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer(false))

    companion object {
        // Volatile makes the instance assigned inside the lock visible to threads that read it on
        // the unlocked fast path.
        @Volatile
        private var instance: HomeRepository? = null
        // Once an instance exists, later calls ignore their arguments and return the first one.
        fun getInstance(homeService: HomeService, application: Application) =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a repository.
                instance ?: HomeRepository(homeService, application).also { instance = it }
            }
    }
}
