/*
 * Reads one comment row from the shared array when constructed and exposes its fields for binding,
 * falling back to empty text, false or 0.
 */
package com.eltator.yueshan.home.viewmodels

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class CommentListItemViewModel (val data: JSONArray, val position: Int){
    val item: JSONObject? = data.getJSONObject(position)
    val comment: JSONObject? = item?.getJSONObject("comment")

    val isAuthor :Boolean = item?.getBoolean("is_author") ?: false
    val userName = comment?.getString("user_nickname") ?: ""
    val userAvatar = comment?.getString("user_avatar") ?: ""
    val commentContent = comment?.getString("comment") ?: ""

    /**
     * Observable so the count and state can change after creation; the author entry built by
     * CommentViewModel.init has no praise_count, so it starts at 0.
     */
    val likeCount = ObservableInt(comment?.getInteger("praise_count") ?: 0)            // 点赞数
    val likeState = ObservableBoolean(item?.getBoolean("user_praise") ?: false)        //点赞状态

}
