/*
 * A Retrofit interface declaring the app's HTTP endpoints as paths relative to the client's base
 * URL, each returning an RxJava Observable of the parsed JSON reply. POST methods send their
 * argument as the request body. GET methods carry IDs in path segments or query parameters.
 * HomeRepository calls these methods and adds its threading and error handling on top.
 */
package com.eltator.yueshan.home.data

import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.home.data.entity.PlayTrackDataUpload
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeService {
    @POST("user/register")
    fun userRegister(@Body value: JSONObject): Observable<JSONObject>

    @POST("user/login")
    fun userLogin(@Body value: JSONObject): Observable<JSONObject>

    @GET("av/feed")
    fun avFeed(): Observable<JSONObject>

    /**
     * Called as av/fastFeed?last_complete_id=<value>, with the ID passed in by the repository's
     * avFastFeed.
     */
    @GET("av/fastFeed")
    fun avFastFeed(@Query("last_complete_id") lastCompleteId: Long): Observable<JSONObject>

    @POST("av/praise")
    fun avPraise(@Body value: JSONObject): Observable<JSONObject>

    @POST("av/cancelPraise")
    fun avCancelPraise(@Body value: JSONObject): Observable<JSONObject>

    @POST("user/follow")
    fun userFollow(@Body value: JSONObject): Observable<JSONObject>

    @POST("user/cancelFollow")
    fun userCancelFollow(@Body value: JSONObject): Observable<JSONObject>

    @POST("comment/list")
    fun avCommentList(@Body value: JSONObject): Observable<JSONObject>

    @POST("comment/add")
    fun avCommentAdd(@Body value: JSONObject): Observable<JSONObject>

    /**
     * This body is a PlayTrackDataUpload object, so its request JSON comes from that class's
     * fields rather than from a hand-built JSONObject.
     */
    @POST("report/play")
    fun reportPlay(@Body value: PlayTrackDataUpload): Observable<JSONObject>

    @POST("report/share")
    fun reportShare(@Body value: JSONObject): Observable<JSONObject>

    @POST("report/app")
    fun reportApp(@Body value: JSONObject): Observable<JSONObject>

    @POST("report/push")
    fun reportPush(@Body value: JSONObject): Observable<JSONObject>

    @POST("report/list")
    fun reportList(@Body value: JSONObject): Observable<JSONObject>

    @POST("report/page")
    fun reportPage(@Body value: JSONObject): Observable<JSONObject>

    @GET("user/home/{id}")
    fun userInfo(@Path("id") id: Long): Observable<JSONObject>

    /**
     * For example, id 42 with lastListId 0 requests av/listByAuthorID/42?last_list_id=0.
     */
    @GET("av/listByAuthorID/{id}")
    fun userAVList(@Path("id") id: Long, @Query("last_list_id") lastListId: Long): Observable<JSONObject>

    @GET("av/userPraiseAVList/{id}")
    fun userPraiseAVList(@Path("id") id: Long, @Query("last_list_id") lastListId: Long): Observable<JSONObject>

    /**
     * The path ID here is a String, unlike the Long IDs of the other path endpoints.
     */
    @GET("av/{id}")
    fun avDetail(@Path("id") maskId: String): Observable<JSONObject>

    @POST("feedback/add")
    fun feedbackAdd(@Body value: JSONObject): Observable<JSONObject>

    @POST("comment/praise")
    fun commentLike(@Body value: JSONObject): Observable<JSONObject>

    @POST("comment/cancelPraise")
    fun commentUnLike(@Body value: JSONObject): Observable<JSONObject>
}
