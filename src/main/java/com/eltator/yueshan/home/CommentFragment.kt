/*
 * Shows a video's comments in a bottom sheet, lets a logged-in user post a comment, and lets them
 * follow or unfollow comment authors. The fragment hands results between three view models:
 * comments come from its own CommentViewModel, follow state and the comment count come from the
 * parent fragment's PlayerViewModel, and login and page-time reporting come from the activity's
 * MainViewModel. Observers are attached in onActivityCreated, and the first page of comments is
 * requested there. The sheet height is sized in onStart. The visible time is measured from onStart
 * to onStop.
 */
package com.eltator.yueshan.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltator.ivwen.mptools.ScreenUtils
import com.eltator.ivwen.tools.InputBottomBarDialog
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.base.widgets.kprogresshud.Huder
import com.eltator.yueshan.base.widgets.kprogresshud.KProgressHUD
import com.eltator.yueshan.databinding.FragmentCommentBinding
import com.eltator.yueshan.home.adapters.CommentListAdapter
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.viewmodels.CommentViewModel
import com.eltator.yueshan.home.viewmodels.CommentViewModelFactory
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.eltator.yueshan.home.viewmodels.PlayerViewModel
import com.eltator.yueshan.home.viewmodels.PlayerViewModelFactory
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class CommentFragment : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        const val TAG = "CommentFragment"
        /**
         * The mask id is passed through the arguments Bundle rather than a constructor, so it
         * survives fragment recreation; onCreate reads it back under the same "maskId" key.
         */
        fun newInstance(maskId: String): CommentFragment {
            val fragment = CommentFragment()
            val args = Bundle()
            args.putString("maskId", maskId)
            fragment.setArguments(args)
            return fragment
        }
    }

    private lateinit var commentViewModel: CommentViewModel
    private lateinit var playerViewModel: PlayerViewModel
    private lateinit var mainViewModel: MainViewModel
    private lateinit var fragmentCommentBinding: FragmentCommentBinding
    private var inputBottomBarDialog: InputBottomBarDialog? = null
    /**
     * Holds the progress HUD shown while a comment is submitted, so the loading callback can see
     * if one is already showing and the completion callback can dismiss it.
     */
    var waitHud:KProgressHUD? = null
    private var maskId: String = ""
    private var commentListAdapter: CommentListAdapter? = null
    private var authorFollowView: LottieAnimationView? = null
    /**
     * startTime and endTime are whole seconds since the epoch, set in onStart and onStop for the
     * page-view report.
     */
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    /**
     * Stays 0 until onViewCreated fills it, which runs before onStart reads it.
     */
    private var statusBarHeight: Int = 0

    override fun onStart() {
        // Whole seconds, so a visit that starts and stops within the same second yields endTime ==
        // startTime and is not reported.
        startTime = System.currentTimeMillis()/1000
        super.onStart()
        val bottomSheetView = dialog!!.findViewById<View>(R.id.design_bottom_sheet)
        val layoutParams = bottomSheetView.layoutParams as CoordinatorLayout.LayoutParams
        // Worked example: a 2000 px screen with a 60 px status bar gives 2000 - 60 - 600 = 1340
        // px.
        val bottomSheetHeight =
            ScreenUtils.screenHeightInPixel(requireActivity()) - statusBarHeight - 600
        bottomSheetView.setBackground(ColorDrawable(Color.TRANSPARENT))
        layoutParams.height = bottomSheetHeight
        bottomSheetView.layoutParams = layoutParams
        val behavior: BottomSheetBehavior<*> = layoutParams.behavior as BottomSheetBehavior<*>
        // Setting the peek height to the full sheet height opens the sheet fully expanded instead
        // of partly collapsed.
        behavior.peekHeight = bottomSheetHeight
    }

    override fun onStop() {
        super.onStop()
        endTime = System.currentTimeMillis()/1000
        // Reports only positive durations; a zero start or end, or an equal or earlier end, skips
        // the report.
        if(startTime > 0 && endTime > 0 && endTime > startTime){
            mainViewModel.reportPage(startTime, endTime, "view_comment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commentViewModel = ViewModelProviders.of(this, CommentViewModelFactory()).get(CommentViewModel::class.java)
        // Scoped to the parent fragment, so this view model is shared with the player that opened
        // the sheet; requireParentFragment throws if the sheet is not hosted by a fragment.
        playerViewModel = ViewModelProviders.of(requireParentFragment(), PlayerViewModelFactory()).get(PlayerViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), MainViewModelFactory()).get(MainViewModel::class.java)
        // Falls back to "" when arguments or the key are absent, keeping maskId non-null.
        maskId = arguments?.getString("maskId", "") ?: ""
        // Gives the comment view model the player's data object, which the follow and
        // comment-count handlers below also read and write.
        commentViewModel.data = playerViewModel.data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentCommentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment, container, false)
        return fragmentCommentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusBarHeight = ScreenUtils.screenStatusBarHeight(context)
        dialog?.setCanceledOnTouchOutside(true)
        // Pull-to-refresh is off; only load-more pages the list. Each load-more issues the same
        // avCommentList(maskId) call as the first request.
        fragmentCommentBinding.refreshLayout.setEnableRefresh(false)
        fragmentCommentBinding.refreshLayout.setEnableLoadMore(true)
        fragmentCommentBinding.refreshLayout.setEnableNestedScroll(false)
        fragmentCommentBinding.refreshLayout.setEnableOverScrollBounce(false)
        fragmentCommentBinding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                commentViewModel.avCommentList(maskId)
            }
        })
        fragmentCommentBinding.authorAvatar.setImageUrl(UserAction.getAvatar())

        fragmentCommentBinding.commentList.layoutManager = LinearLayoutManager(requireContext())
        commentListAdapter = CommentListAdapter()
        commentListAdapter?.commentListItemAction = object : CommentListAdapter.CommentListItemAction {
            override fun onAuthorFollow(authorFollow: LottieAnimationView, uid: Long, isFollowed: Boolean) {
                // Only the most recently tapped follow view is kept; the followState observer
                // animates this one view.
                authorFollowView = authorFollow
                if (TextUtils.isEmpty(UserAction.getToken())) {
                    // Without a token, the flag is raised before login is shown, so the follow can
                    // be carried out after login rather than lost.
                    playerViewModel.followAfterLogin.set(true)
                    LoginFragment.newInstance(4)
                        .show(childFragmentManager, "Login")
                } else {
                    if (isFollowed) {
                        playerViewModel.userCancelFollow(uid)
                    } else {
                        playerViewModel.userFollow(uid)
                    }
                }
            }

            override fun onGotoUserHome() {
                dismissAllowingStateLoss()
                val activity = requireActivity()
                // Both activity types hold an ActivityMainBinding; any other activity only
                // dismisses.
                when (activity) {
                    is MainActivity -> activity.mBinding.pagerMain.setCurrentItem(1, true)
                    is UserVideoListMainActivity -> activity.mBinding.pagerMain.setCurrentItem(1, true)
                }
            }

        }
        fragmentCommentBinding.commentList.adapter = commentListAdapter
        fragmentCommentBinding.close.setOnClickListener(this)
        fragmentCommentBinding.commentTv.setOnClickListener(this)
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the sheet's view is destroyed and are
     * not stacked again if the view is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // ADJUST_NOTHING keeps the sheet from resizing when the keyboard for the comment input
            // opens.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        fragmentCommentBinding.playerViewModel = playerViewModel
        commentViewModel.getCommentList().observe(viewLifecycleOwner, Observer {
            it.handler(object : Resource.OnHandleCallbackAdapter<JSONArray>() {
                override fun onSuccess(data: JSONArray?) {
                    // A null or empty page goes to the else branch and stops paging.
                    if (data != null && !data.isEmpty()) {
                        commentListAdapter?.fillData(data)
                        // A page with a single item ends paging just like an empty one; only pages
                        // with two or more items leave load-more enabled. data is every row loaded,
                        // so the page is judged by the size comment/list last returned.
                        if (commentViewModel.lastPageSize > 1) {
                            fragmentCommentBinding.refreshLayout.finishLoadMore()
                        } else {
                            fragmentCommentBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        fragmentCommentBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(error: Throwable?) {
                    // Shows the error's message, or a fixed fallback text when there is none. The
                    // failed load is then closed without disabling load-more, so the user can
                    // retry.
                    Toast.makeText(MainApplication.application, error?.message ?: "网络错误，请重试~", Toast.LENGTH_SHORT)
                        .show()
                    fragmentCommentBinding.refreshLayout.finishLoadMore(false)
                }

                override fun onFailure(errorMsg: String?) {
                    // Unlike onError, a failure closes the load-more state without showing a
                    // toast.
                    fragmentCommentBinding.refreshLayout.finishLoadMore(false)
                }

                override fun onLoading(showMessage: String?) {}
            })
        })
        commentViewModel.commentAddState.observe(viewLifecycleOwner, Observer {
            it.handler(object : Resource.OnHandleCallbackAdapter<Any>() {
                override fun onLoading(showMessage: String?) {
                    // Guards against stacking a second HUD if a loading state arrives while one is
                    // already showing.
                    if(waitHud != null && waitHud!!.isShowing){
                        return
                    }
                    waitHud = Huder.hudProgressWithNoDim(requireContext(), "正在提交评论…")
                }

                override fun onCompleted() {
                    waitHud?.dismiss()
                }

                override fun onSuccess(data: Any?) {
                    // Example: a count of 12 becomes 13. The same value is written into the shared
                    // video JSON so the player's copy matches. The comment list itself is not
                    // reloaded here.
                    playerViewModel.commentCount.set(playerViewModel.commentCount.get() + 1)
                    playerViewModel.data?.getJSONObject("video")?.put("comment_count", playerViewModel.commentCount.get())
                }

                override fun onError(error: Throwable?) {
                    Toast.makeText(MainApplication.application, error?.message ?: "网络错误，请重试~", Toast.LENGTH_SHORT)
                        .show()
                }
            })
        })

        playerViewModel.followState.observe(viewLifecycleOwner, Observer {
            it.handler(object : Resource.OnHandleCallbackAdapter<Any?>() {
                override fun onLoading(showMessage: String?) {
                    // Read when the request starts, before the server replies. An already-followed
                    // author gets the unfollow animation, otherwise the follow one. A missing
                    // "author" object counts as not followed.
                    val haveFollowed: Boolean =
                        playerViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
                    authorFollowView?.setAnimation(if (haveFollowed) "user_unfollow.json" else "user_follow.json")
                    authorFollowView?.progress = 0f
                    authorFollowView?.playAnimation()
                }

                override fun onSuccess(data: Any?) {
                    val haveFollowed: Boolean =
                        playerViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
                    // Pushes the follow state, as found in the shared data after the call, into
                    // the comment list's items.
                    commentViewModel.updateAuthorFollow(haveFollowed)
                }

                override fun onError(error: Throwable?) {
                    val haveFollowed: Boolean =
                        playerViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
                    commentViewModel.updateAuthorFollow(haveFollowed)
                    authorFollowView?.setAnimation(if (haveFollowed) "user_unfollow.json" else "user_follow.json")
                    // Resets the animation for the unchanged state to its first frame without
                    // playing it, undoing the animation started in onLoading.
                    authorFollowView?.progress = 0f
                }
            })
        })
        mainViewModel.loginViewModel.getWxLoading().observe(viewLifecycleOwner, Observer {
            it.handler(object : Resource.OnHandleCallbackAdapter<Any>() {
                override fun onSuccess(data: Any?) {
                    // Refreshes the avatar once a login completes, since it was first drawn while
                    // the user may have been logged out.
                    fragmentCommentBinding.authorAvatar.setImageUrl(UserAction.getAvatar())
                }
            })
        })
        // Runs after every observer above is attached; the first page then comes through the same
        // observer as later load-more pages.
        commentViewModel.init()
        commentViewModel.avCommentList(maskId)
    }

    fun showCommentInput(hint: String) {
        // The input is capped at 100 characters. The dialog reference is cleared on dismiss, so a
        // new dialog is built on each open.
        inputBottomBarDialog = InputBottomBarDialog()
            .setLimit(100)
            .setHintText(hint)
            .setFinOnClickListener(object : InputBottomBarDialog.OnFinClickListener {
                override fun onClick(v: View, content: String) {
                    // Empty input shows a prompt and returns without sending, leaving the input
                    // dialog open.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(MainApplication.application, "请输入评论", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val jsonBody = JSONObject().apply {
                        put("mask_id", maskId)
                        put("union_id", "")
                        put("comment", content)
                    }
                    // Progress and result of this request arrive through the commentAddState
                    // observer.
                    commentViewModel.avCommentAdd(jsonBody)
                }
            })
            .setOnDismissListener { inputBottomBarDialog = null }
        inputBottomBarDialog?.show(childFragmentManager, "comment")
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.close -> dismiss()//关闭评论页
                R.id.comment_tv -> {
                    // Unlike the follow path, no flag is set here, so after login the user must
                    // tap again to open the input.
                    if (TextUtils.isEmpty(UserAction.getToken())) {
                        LoginFragment.newInstance(2)
                            .show(childFragmentManager, "Login")
                    } else {
                        showCommentInput("期待你的精彩评论...")
                    }
                }
                else -> {
                }
            }
        }
    }
}
