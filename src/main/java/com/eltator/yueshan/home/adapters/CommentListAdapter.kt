/*
 * Shows comments from a fastjson array in a RecyclerView and handles each row's follow, like and
 * author-page clicks. Each bind builds a CommentListItemViewModel from the shared array and the
 * position, then sets listeners, visibility and Lottie animations from that model. Like clicks go
 * through commentLikeOrNot, which plays the animation first, calls HomeRepository, and updates the
 * JSON and the model's observable fields on the main thread. Follow and author-page clicks go to
 * the host through CommentListItemAction, and a payload bind swaps one array entry before the row
 * rebinds.
 */
package com.eltator.yueshan.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jakewharton.rxbinding3.view.clicks
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseViewHolder
import com.eltator.yueshan.base.network.MPApiThrowable
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.databinding.CommentListItemBinding
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.HomeService
import com.eltator.yueshan.home.viewmodels.CommentListItemViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The adapter is its own click listener, so one instance serves the avatar, name and label views,
 * and onClick picks the action by view id.
 */
class CommentListAdapter: RecyclerView.Adapter<BaseViewHolder>(), View.OnClickListener {
    private val data = JSONArray()
    /**
     * Set by the host; while it is null, follow and author-page clicks do nothing.
     */
    var commentListItemAction: CommentListItemAction? =null
    /**
     * Clears and refills the array, then rebinds every row.
     */
    fun fillData(list: JSONArray) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = DataBindingUtil.inflate<CommentListItemBinding>(LayoutInflater.from(parent.context), R.layout.comment_list_item, parent, false)
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val commentListItemBinding = holder.binding as CommentListItemBinding
        //作者关注
        commentListItemBinding.authorFollow.setOnClickListener({
            // The follow state and user id are read when the click happens, from the view model
            // bound at that moment. A missing user gives false and 0L, and 0L is still passed on.
            val haveFollowed = commentListItemBinding.viewModel?.item?.getJSONObject("user")?.getBoolean("have_followed") ?: false
            commentListItemBinding.let {
                val userId = commentListItemBinding.viewModel?.item?.getJSONObject("user")?.getLong("id") ?: 0L
                commentListItemAction?.onAuthorFollow(commentListItemBinding.authorFollow, userId, haveFollowed)
            }
        })
        //点赞事件
        commentListItemBinding.commentLike.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe({ this.commentLikeOrNot(commentListItemBinding.commentLike, commentListItemBinding.viewModel) })
        // The count text and the heart both run the same toggle on the heart view. throttleFirst
        // keeps only the first click in each 800 ms window, so two taps 300 ms apart send one
        // request.
        commentListItemBinding.commentLikeCount.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe({ this.commentLikeOrNot(commentListItemBinding.commentLike, commentListItemBinding.viewModel) })

        // The model must be set before the steps below, which read it; the click handlers above
        // read it later, at click time.
        commentListItemBinding.viewModel = CommentListItemViewModel(data, position)
        // Only the author row opens the author page; a recycled row drops the listener.
        val authorClick = if (commentListItemBinding.viewModel?.isAuthor ?: false) this else null
        commentListItemBinding.userAvatar.setOnClickListener(authorClick)
        commentListItemBinding.userName.setOnClickListener(authorClick)
        commentListItemBinding.authorLabel.setOnClickListener(authorClick)

        //是作者才去渲染关注按钮 否则隐藏
        commentListItemBinding.authorFollow.visibility = if (position == 0 && (commentListItemBinding.viewModel?.isAuthor ?: false)) View.VISIBLE else View.GONE
        //判断关注动画
        commentListItemBinding.authorFollow.setAnimation(
                if (commentListItemBinding.viewModel?.item?.getJSONObject("user")?.getBoolean("have_followed") ?: false)
                    "user_unfollow.json" else "user_follow.json")
        //重置关注动画进度
        commentListItemBinding.authorFollow.progress = 0f

        //判断动画
        commentListItemBinding.commentLike.visibility = if (commentListItemBinding.authorFollow.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // The heart shows on every row except an author row at position 0. A comment already liked
        // loads the un-like animation, so playing it shows the undo. Resetting progress to 0
        // clears the frame left by a recycled view.
        commentListItemBinding.commentLike.setAnimation(
                if (commentListItemBinding.viewModel?.item?.getBoolean("user_praise") ?: false)
                    "comment_un_like.json" else "comment_like.json")

        //重置动画进度
        commentListItemBinding.commentLike.progress = 0f

        // Applies the binding changes now, so the row is measured with the new values.
        commentListItemBinding.executePendingBindings()
    }

    /**
     * Only payloads[0] is checked. If it is a JSONObject, it replaces the entry at this position
     * before super runs. RecyclerView's default super calls the two-argument bind, which rebuilds
     * the view model from the new entry. Empty or other payloads just do a full rebind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isNotEmpty()){
            (payloads[0] as? JSONObject)?.let {
                // Removing and then adding at the same index keeps the array's length and order.
                data.removeAt(position)
                data.add(position, it)
            }
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Built lazily, on the first like or unlike request.
     */
    private val homeRepository: HomeRepository by lazy {
        HomeRepository.getInstance(RetrofitManager.getInstance(0).createService(HomeService::class.java), MainApplication.application)
    }

    /**
     *  点赞与取消点赞
     */
    private fun commentLikeOrNot(commentLike: LottieAnimationView, viewModel: CommentListItemViewModel?) {
        // Returns without doing anything when the model or the comment id is missing. The id and
        // praise_count come from comment, while user_praise comes from item.
        val commentId = viewModel?.comment?.getInteger("id") ?: return
        val userPraise = viewModel.item?.getBooleanValue("user_praise") ?: false
        // The animation plays before the request, so the heart responds at once; the error
        // handlers below rewind it.
        commentLike.setAnimation(if (userPraise) "comment_un_like.json" else "comment_like.json")
        commentLike.progress = 0.0f
        commentLike.playAnimation()
        viewModel.let {
            val params = JSONObject()
            params.put("id", commentId)
            if (userPraise) {
                homeRepository.commentUnLike(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewModel.item?.put("user_praise", false)
                            // A missing count counts as 0. The floor at 0 keeps a count of 0 at 0
                            // rather than -1.
                            var praiseCount = viewModel.comment.getInteger("praise_count") ?: 0
                            praiseCount--
                            viewModel.comment.put("praise_count", if (praiseCount < 0) 0 else praiseCount)
                            // Setting the observable fields refreshes the bound count and like
                            // state.
                            viewModel.likeCount.set(viewModel.comment.getIntValue("praise_count"))
                            viewModel.likeState.set(false)
                        }, {
                            // An MPApiThrowable with error code 100003 still sets the local flag
                            // to false; any other error leaves the flag as it was.
                            if (it is MPApiThrowable && 100003 == it.errorCode) {
                                viewModel.item?.put("user_praise", false)
                                viewModel.likeState.set(false)
                            }
                            // The animation is reset to match whatever user_praise now holds. The
                            // toast shows the error message, or the fallback text when there is
                            // none.
                            commentLike.setAnimation(if (viewModel.item?.getBoolean("user_praise") ?: false) "comment_un_like.json" else "comment_like.json")
                            commentLike.progress = 0.0f
                            Toast.makeText(MainApplication.application, it?.message ?: "网络错误，请重试~", Toast.LENGTH_SHORT).show()
                        })
            } else {
                homeRepository.commentLike(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewModel.item?.put("user_praise", true)
                            // For example, a praise_count of 4 is stored as 5, and a missing count
                            // becomes 1.
                            var praiseCount = (viewModel.comment.getInteger("praise_count")?:0) + 1
                            viewModel.comment.put("praise_count", if (praiseCount < 0) 0 else praiseCount)
                            viewModel.likeCount.set(viewModel.comment.getIntValue("praise_count"))
                            viewModel.likeState.set(true)
                        }, {
                            // Mirrors the unlike branch: error code 100002 still marks the comment
                            // as liked locally.
                            if (it is MPApiThrowable && 100002 == it.errorCode) {
                                viewModel.item?.put("user_praise", true)
                                viewModel.likeState.set(true)
                            }
                            commentLike.setAnimation(if (viewModel.item?.getBoolean("user_praise") ?: false) "comment_un_like.json" else "comment_like.json")
                            commentLike.progress = 0.0f
                            Toast.makeText(MainApplication.application, it?.message ?: "网络错误，请重试~", Toast.LENGTH_SHORT).show()
                        })
            }
        }
    }

    /**
     * A null view and any id other than the three author views are ignored.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.user_avatar, R.id.user_name, R.id.author_label -> {
                    commentListItemAction?.onGotoUserHome()
                }
            }
        }
    }

    /**
     * Implemented by the host. onAuthorFollow receives the follow animation view, the user id and
     * the follow state read at click time.
     */
    interface CommentListItemAction {
        fun onAuthorFollow(authorFollow: LottieAnimationView, uid: Long, isFollowed: Boolean)
        fun onGotoUserHome()
    }
}
