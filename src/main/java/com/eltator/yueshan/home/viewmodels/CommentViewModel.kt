/*
 * Keeps one comment list for a video page in LiveData, with an author entry built from data at
 * index 0, fetched pages appended after it, and newly added comments inserted right behind it.
 * data must be set before init, avCommentList or avCommentAdd, since they read author, video,
 * feed_type, track_id and exp_id from it. Each network call posts a loading state when subscribed
 * and then success or error; avCommentAdd reports through commentAddState and also updates the
 * list.
 */
package com.eltator.yueshan.home.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.base.BaseViewModel
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.home.data.HomeRepository

class CommentViewModel(private val homeRepository: HomeRepository) : BaseViewModel() {
    /**
     * 当前页面的数据
     */
    var data: JSONObject? = null

    //作者的评论数据
    var firstComment: JSONObject? = null

    /**
     * 评论列表
     */
    private val mutableCommentList = MutableLiveData<Resource<JSONArray>>()
    fun getCommentList(): LiveData<Resource<JSONArray>> {
        return mutableCommentList
    }

    /**
     * 评论添加状态
     */
    val commentAddState = MutableLiveData<Resource<Any>>()

    /**
     * Size of the page comment/list last returned; the list posted holds every row loaded so far.
     */
    var lastPageSize = 0

    /**
     * Every state posted to the comment list is produced through this one lazily created
     * instance's loading, success and error calls.
     */
    private val initialResource: Resource<JSONArray> by lazy {
        Resource.initial<JSONArray>()
    }

    /**
     * 获取作者信息，添加评论，加入最前面
     */
    fun init(){
        //新建数据
        val authorEntry = JSONObject()
        authorEntry.put("is_author", true)
        //内容
        val authorComment = JSONObject()
        // Missing author or video fields become empty strings, 0 or false, so the entry always has
        // the name, avatar, text and follow keys.
        authorComment.put("user_nickname", data?.getJSONObject("author")?.getString("nickname")?:"")
        authorComment.put("user_avatar",  data?.getJSONObject("author")?.getString("avatar")?:"")
        authorComment.put("comment", data?.getJSONObject("video")?.getString("description")?:"")
        authorEntry.put("comment", authorComment)
        //follow状态
        val authorUser = JSONObject()
        authorUser.put("id", data?.getJSONObject("author")?.getLong("id")?:0)
        authorUser.put("have_followed", data?.getJSONObject("author")?.getBoolean("have_followed")?:false)
        authorEntry.put("user", authorUser)

        firstComment = authorEntry

        // Uses setValue, so init must run on the main thread; an already loaded list gets the
        // author entry prepended in place instead of being replaced.
        val originData = mutableCommentList.value?.data
        if (originData != null){
            originData.add(0, firstComment)
            mutableCommentList.value = initialResource.success(data = originData)
        }else{
            val data = JSONArray(1)
            data.add(firstComment)
            mutableCommentList.value = initialResource.success(data = data)
        }

    }

    /**
     * 评论列表
     */
    fun avCommentList(maskId: String){
        val params = JSONObject()
        params.put("mask_id", maskId)
        //获取列表最后一个评论id
        val commentList = mutableCommentList.value?.data
        // The author entry's comment has no id, so with only that entry present last_list_id is 0,
        // the same as for an empty list.
        val lastComment = commentList?.lastOrNull() as? JSONObject
        params.put("last_list_id", lastComment?.getJSONObject("comment")?.getLongValue("id") ?: 0)
        params.put("fetch_count", 10)

        params.put("feed_type", data?.getIntValue("feed_type"))
        params.put("track_id", data?.getString("track_id")?:"")
        params.put("exp_id", data?.getString("exp_id")?:"")

        homeRepository.avCommentList(params)
            .doOnSubscribe { mutableCommentList.postValue(initialResource.loading()) }
            .subscribe({ result ->
                val commentArray = result?.getJSONObject("data")?.getJSONArray("list")
                if (commentArray != null){
                    lastPageSize = commentArray.size
                    // Appends the page in place to the current array when there is one, otherwise
                    // the page becomes the list; lastPageSize changes only when the response
                    // carries a list.
                    val newData = mutableCommentList.value?.data?.apply { addAll(commentArray) } ?: commentArray
                    mutableCommentList.postValue(initialResource.success(newData))
                }
            }, { error ->
                mutableCommentList.postValue(initialResource.error(error))
            })
    }

    /**
     * 添加评论
     */
    fun avCommentAdd(param: JSONObject){
        param.put("feed_type", data?.getIntValue("feed_type"))
        param.put("track_id", data?.getString("track_id")?:"")
        param.put("exp_id", data?.getString("exp_id")?:"")

        homeRepository.avCommentAdd(param)
            .doOnSubscribe { commentAddState.postValue(Resource.loading()) }
            .subscribe({ result ->
                val newComment = result?.getJSONObject("data")
                if (newComment != null){
                    val commentList = (mutableCommentList.value?.data) ?: JSONArray()

                    // Index 1 keeps the author entry first and puts the new comment ahead of all
                    // earlier comments; on an empty list it becomes the only entry.
                    if (commentList.size > 0){
                        commentList.add(1, newComment)
                    }else{
                        commentList.add(0, newComment)
                    }
                    mutableCommentList.postValue(initialResource.success(commentList))
                }

                // Success is reported even when the response has no data object, in which case the
                // list is left unchanged.
                commentAddState.postValue(Resource.success(null))
            }, { error ->
                commentAddState.postValue(Resource.error(error))
            })
    }

    /**
     * 第一条评论（作者信息）的关注状态修改
     */
    fun updateAuthorFollow(state :Boolean){
        // Changes only firstComment's user object; nothing is posted, so list observers receive no
        // new value.
        firstComment?.getJSONObject("user")?.put("have_followed", state)
    }
}
