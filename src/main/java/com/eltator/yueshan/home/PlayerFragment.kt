/*
 * Plays one video and its author panel, built from a JSON object with "video" and "author" parts
 * that is passed in the arguments and kept in PlayerViewModel.data. onCreate fills the view model
 * from that JSON, onViewCreated configures the player, the animated icons and the click handlers,
 * and onActivityCreated loads the cover and play URL and starts observing like, follow and login
 * results. onResume and onPause start and pause playback and report watch progress, while the
 * player callbacks add up play time in the view model's track data. Follow state lives in the
 * shared JSON and is matched across instances through FollowEvent on EventBus.
 */
package com.eltator.yueshan.home

import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieDrawable
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.drawable.ScalingUtils
import com.jakewharton.rxbinding3.view.clicks
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.base.share.MPShareListener
import com.eltator.yueshan.base.share.ShareData
import com.eltator.yueshan.base.share.ShareFragment
import com.eltator.yueshan.base.share.ShareItem
import com.eltator.yueshan.base.share.ShareOnClickListener
import com.eltator.yueshan.databinding.FragmentPlayerBinding
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.data.entity.FollowEvent
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.eltator.yueshan.home.viewmodels.PlayerViewModel
import com.eltator.yueshan.home.viewmodels.PlayerViewModelFactory
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.bugly.crashreport.CrashReport

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener only for the three author views registered in onViewCreated; the
 * like, comment, share and follow buttons use throttled click streams instead.
 */
class PlayerFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Stores the JSON as a Serializable under "data" and the origin under "from"; onCreate
         * reads both back, and a null data leaves every counter at 0 and maskId empty.
         */
        fun newInstance(data: JSONObject?, from: String): PlayerFragment {
            val fragment = PlayerFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Origin of the page; onClick and onAutoComplete branch on values such as "feed", "user_home",
     * "my_liked", "push" and "web".
     */
    private var from: String = ""
    /**
     * Lets avFastFeed run at most once per fragment; it is written in onSaveInstanceState and read
     * back in onViewStateRestored, so a recreated fragment does not call it again.
     */
    private val hasCalledFastFeed = AtomicBoolean(false)
    lateinit var mViewModel: PlayerViewModel
    private lateinit var shareIconListener: Animator.AnimatorListener
    private lateinit var mainViewModel: MainViewModel
    /**
     * Assigned in onCreateView and read by every later callback, so none of them may run before
     * the view is inflated.
     */
    lateinit var fragmentPlayerBinding: FragmentPlayerBinding
    /**
     * Becomes true when the share icon's first transition starts; onResume and onPause only resume
     * or pause that animation once it has begun, and onPause sets it back to false after a page
     * change.
     */
    var isShareIconAnimStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? yields null instead of throwing when the argument is missing or of another type, so
        // every read below falls back to its default.
        val data = arguments?.get("data") as? JSONObject
        from = arguments?.getString("from", "") ?: ""
        // The player view model is scoped to this fragment, while MainViewModel is scoped to the
        // activity, so the page-change flag, login state and user info are shared with the
        // activity's other fragments.
        mViewModel = ViewModelProviders.of(this, PlayerViewModelFactory()).get(PlayerViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), MainViewModelFactory()).get(MainViewModel::class.java)
        // Likes, the comment list and the player tag are all keyed by maskId, which stays empty
        // when the video has no mask_id.
        mViewModel.maskId = data?.getJSONObject("video")?.getString("mask_id") ?: ""
        val praiseCount = data?.getJSONObject("video")?.getIntValue("praise_count") ?: 0
        val commentCount = data?.getJSONObject("video")?.getIntValue("comment_count") ?: 0
        val shareCount = data?.getJSONObject("video")?.getIntValue("share_count") ?: 0
        // getIntValue gives 0 for absent keys, so the counts start at 0 rather than null.
        mViewModel.commentCount.set(commentCount)
        mViewModel.likeCount.set(praiseCount)
        mViewModel.shareCount.set(shareCount)
        mViewModel.data = data
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the fast-feed flag needs saving; the JSON is already kept in the arguments bundle.
        outState.putBoolean("hasCalledFastFeed", hasCalledFastFeed.get())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so the subscription lasts exactly as
        // long as the view; onFollowEvent touches the binding, which is only valid in that span.
        EventBus.getDefault().register(this)
        fragmentPlayerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false)

        return fragmentPlayerBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the player the video id as play position and maskId as tag, which GSYVideoPlayer
        // uses to tell players apart; a missing id becomes 0.
        fragmentPlayerBinding.player.setPlayPosition(mViewModel.data?.getJSONObject("video")?.getInteger("id") ?: 0)
        fragmentPlayerBinding.player.setPlayTag(mViewModel.maskId)
        // Preparing must not start playback, because onActivityCreated prepares the video while
        // the page may still be hidden; onResume turns this back on.
        fragmentPlayerBinding.player.setStartAfterPrepared(false)
        fragmentPlayerBinding.player.initPlayerParams()
        // A double tap only ever likes and never unlikes. compareAndSet on startLike lets one call
        // through while the flag is false and blocks later taps while it stays true.
        fragmentPlayerBinding.player.setCustomPlayActions(object : CustomVideoPlayer.CustomPlayActions {
            override fun onDoubleUp() {
                val isLiked = mViewModel.data?.getJSONObject("video")?.getBoolean("user_praise") ?: false
                if (!isLiked) {
                    if (mViewModel.startLike.compareAndSet(false, true)) {
                        avLike()
                    }
                }
            }
        })
        setPlayerVideoCallback()


        // 1.0f makes the division floating point: 1920x1080 gives 1.78 and fits the cover inside
        // the view, while 1080x1920 gives 0.56 and crops it. Integer division would give 1 for
        // 1920x1080 and crop it like a portrait. Missing or zero sizes keep the default scale
        // type.
        val width = mViewModel.data?.getJSONObject("video")?.getInteger("width") ?: 0
        val height = mViewModel.data?.getJSONObject("video")?.getInteger("height") ?: 0
        if (height > 0 && width > 0) {
            if (1.0f * width / height > 1) {
                fragmentPlayerBinding.player.mThumbImage.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            } else {
                fragmentPlayerBinding.player.mThumbImage.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            }
        }

        // Each icon loads the animation for its next action: a liked video gets the unlike
        // animation, which avLike later plays, and a followed author gets the unfollow animation.
        var isLiked = mViewModel.data?.getJSONObject("video")?.getBoolean("user_praise") ?: false
        if (isLiked) {
            fragmentPlayerBinding.likeIcon.setAnimation("av_unlike.json")
        } else {
            fragmentPlayerBinding.likeIcon.setAnimation("av_like.json")
        }

        var isFollowed = mViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
        if (isFollowed) {
            fragmentPlayerBinding.follow.setAnimation("user_unfollow.json")
        } else {
            fragmentPlayerBinding.follow.setAnimation("user_follow.json")
        }
        // Progress 0 shows the first frame of the animation just loaded.
        fragmentPlayerBinding.follow.progress = 0f

        // The share icon plays a one-shot transition, started from onAutoComplete; its listener
        // loads a looping animation when that transition ends, and onPause adds the listener back
        // after a page change so the sequence can run again.
        fragmentPlayerBinding.shareIcon.setAnimation("share_change_to_wechat.json")
        shareIconListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                fragmentPlayerBinding.shareIcon.setAnimation("wechat_loop.json")
                fragmentPlayerBinding.shareIcon.progress = 0f
                fragmentPlayerBinding.shareIcon.repeatCount = LottieDrawable.INFINITE
                fragmentPlayerBinding.shareIcon.playAnimation()
                // Removing itself here means a later end of the looping animation does not reload
                // it.
                fragmentPlayerBinding.shareIcon.removeAnimatorListener(this)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                isShareIconAnimStarted = true
            }
        }
        fragmentPlayerBinding.shareIcon.addAnimatorListener(shareIconListener)

        // Each stream passes only the first click in every 800 ms window, so a quick double tap
        // sends one request; an icon and its count label are throttled separately.
        fragmentPlayerBinding.likeIcon.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    avLike()
                }
        fragmentPlayerBinding.likeCount.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    avLike()
                }
        fragmentPlayerBinding.commentIcon.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    openCommentList()
                }
        fragmentPlayerBinding.commentCount.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    openCommentList()
                }
        fragmentPlayerBinding.shareCount.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    doShare()
                }
        fragmentPlayerBinding.shareIcon.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    doShare()
                }
        fragmentPlayerBinding.follow.clicks()
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    doFollow()
                }

        // The author views go through onClick, which navigates according to from.
        fragmentPlayerBinding.authorAvatar.setOnClickListener(this)
        fragmentPlayerBinding.authorFollow.setOnClickListener(this)
        fragmentPlayerBinding.authorName.setOnClickListener(this)

        // The slide guide appears at most once: its showed flag is written as soon as it is
        // displayed, and the touch that hides it writes the hide flag that the like guide depends
        // on.
        if (StoreManager.getMMKVInstance().getBoolean("is_av_slide_guide_showed", false).not()) {
            fragmentPlayerBinding.avSlideGuide.setOnTouchListener { _, _ ->
                fragmentPlayerBinding.avSlideGuide.visibility = View.GONE
                StoreManager.getMMKVInstance().putBoolean("is_av_slide_guide_hide", true)
                true
            }
            fragmentPlayerBinding.avSlideGuide.visibility = View.VISIBLE
            fragmentPlayerBinding.avSlideGuide.playAnimation()
            StoreManager.getMMKVInstance().putBoolean("is_av_slide_guide_showed", true)
        }

        // The double-tap guide appears once, on a later view creation after the slide guide was
        // dismissed by touch. Its listener returns false, so unlike the slide guide the touch
        // still reaches the views beneath.
        if (StoreManager.getMMKVInstance().getBoolean("is_av_slide_guide_hide", false)
                && StoreManager.getMMKVInstance().getBoolean("is_av_double_like_guide_showed", false).not()) {
            fragmentPlayerBinding.avLikeGuide.setOnTouchListener { _, _ ->
                fragmentPlayerBinding.avLikeGuide.visibility = View.GONE
                false
            }
            fragmentPlayerBinding.avLikeGuide.visibility = View.VISIBLE
            fragmentPlayerBinding.avLikeGuide.playAnimation()
            StoreManager.getMMKVInstance().putBoolean("is_av_double_like_guide_showed", true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Assigning the view model lets the layout's bindings read its observable counts.
        fragmentPlayerBinding.playerViewModel = mViewModel
        // Without a video object nothing is loaded and the player stays empty. Otherwise the cover
        // is shown, the play URL is set and preparation begins, which does not start playback
        // while startAfterPrepared is false.
        mViewModel.data?.getJSONObject("video")?.let {
            mViewModel.initPlayTrackData(from)
            fragmentPlayerBinding.player.loadThumbImage(it.getString("cover_url"))
            fragmentPlayerBinding.player.setUp(it.getString("play_url"), false, null)
            fragmentPlayerBinding.player.prepareVideoWrapper()
        }

        // Only errors are handled here: the icon is reset to the animation that matches the stored
        // user_praise and rewound to frame 0, undoing the animation avLike already played.
        mViewModel.likeState.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            it?.handler(object : Resource.OnHandleCallbackAdapter<Any?>() {
                override fun onError(error: Throwable?) {
                    Toast.makeText(MainApplication.application, error?.message
                            ?: "网络错误，请重试~", Toast.LENGTH_SHORT).show()
                    var isLiked = mViewModel.data?.getJSONObject("video")?.getBoolean("user_praise") ?: false
                    if (isLiked) {
                        fragmentPlayerBinding.likeIcon.setAnimation("av_unlike.json")
                    } else {
                        fragmentPlayerBinding.likeIcon.setAnimation("av_like.json")
                    }
                    fragmentPlayerBinding.likeIcon.progress = 0f
                }
            })
        })

        mViewModel.followState.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            it?.handler(object : Resource.OnHandleCallbackAdapter<Any?>() {
                // Posts have_followed as it stands in the JSON with the author id, 0 when missing,
                // so each registered player showing the same author can update its icon;
                // onFollowEvent ignores id 0.
                override fun onSuccess(data: Any?) {
                    val isFollowed = mViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
                    EventBus.getDefault().post(FollowEvent().apply {
                        this.isFollowed = isFollowed
                        this.authorId = mViewModel.data?.getJSONObject("author")?.getLong("id") ?: 0L
                    })
                }

                // Plays the follow or unfollow animation chosen from have_followed while the
                // request is still running.
                override fun onLoading(showMessage: String?) {
                    val isFollowed = mViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
                    if (isFollowed) {
                        fragmentPlayerBinding.follow.setAnimation("user_unfollow.json")
                    } else {
                        fragmentPlayerBinding.follow.setAnimation("user_follow.json")
                    }
                    fragmentPlayerBinding.follow.progress = 0f
                    fragmentPlayerBinding.follow.playAnimation()
                }

                // Shows the error message or the fallback text, then rewinds the icon to match the
                // stored follow state.
                override fun onError(error: Throwable?) {
                    Toast.makeText(MainApplication.application, error?.message
                            ?: "网络错误，请重试~", Toast.LENGTH_SHORT).show()
                    var isFollowed = mViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
                    if (isFollowed) {
                        fragmentPlayerBinding.follow.setAnimation("user_unfollow.json")
                    } else {
                        fragmentPlayerBinding.follow.setAnimation("user_follow.json")
                    }
                    fragmentPlayerBinding.follow.progress = 0f
                }
            })
        })

        // Resumes a follow that needed a login: doFollow sets followAfterLogin when there is no
        // token, a successful login clears it and calls doFollow once, and onCompleted also clears
        // it so a later login does not follow by itself.
        mainViewModel.loginViewModel.getWxLoading().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            it?.handler(object : Resource.OnHandleCallbackAdapter<Any>() {
                override fun onSuccess(data: Any?) {
                    if (mViewModel.followAfterLogin.compareAndSet(true, false)) {
                        doFollow()
                    }
                }

                override fun onCompleted() {
                    mViewModel.followAfterLogin.set(false)
                }
            })
        })
    }

    /**
     * Restores the fast-feed flag and reloads the follow icon from have_followed, so the icon
     * matches the JSON after restoration.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { hasCalledFastFeed.set(it.getBoolean("hasCalledFastFeed", false)) }
        val isFollowed = mViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
        if (isFollowed) {
            fragmentPlayerBinding.follow.setAnimation("user_unfollow.json")
        } else {
            fragmentPlayerBinding.follow.setAnimation("user_follow.json")
        }
        fragmentPlayerBinding.follow.progress = 0f
    }

    override fun onResume() {
        super.onResume()
        // Hides the pause cover that onPause may have turned on after a page change.
        fragmentPlayerBinding.player.setShowPauseCover(false)
        // Together with onPause, this picks the hope state for buffering: playing here and paused
        // in onPause while the player is buffering, otherwise -1.
        if (fragmentPlayerBinding.player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START) {
            fragmentPlayerBinding.player.setStateOfHopeWhenBufferingStart(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING)
        } else {
            fragmentPlayerBinding.player.setStateOfHopeWhenBufferingStart(-1)
        }
        // Starts or resumes playback through the start icon whenever the player is not already
        // playing.
        if (fragmentPlayerBinding.player.currentState != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
            fragmentPlayerBinding.player.clickStartIconWrapper()
        }

        // From now on a preparation that finishes starts playing, since the page is visible.
        fragmentPlayerBinding.player.setStartAfterPrepared(true)

        // When the shared model has isRequestUserInfo set, this video's JSON is handed to
        // resetUserInfo.
        if (mainViewModel.isRequestUserInfo) {
            mainViewModel.resetUserInfo(mViewModel.data)
        }

        // Resumes the share transition only if it had started before the pause.
        if (isShareIconAnimStarted) {
            fragmentPlayerBinding.shareIcon.resumeAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isShareIconAnimStarted) {
            fragmentPlayerBinding.shareIcon.pauseAnimation()
        }

        // 设置封面
        fragmentPlayerBinding.player.setShowPauseCover(mainViewModel.isPageChanged)
        // After a page change the position is rewound to 0 so the video starts from the beginning
        // on return; a seek failure goes to CrashReport instead of crashing.
        if (mainViewModel.isPageChanged) {
            try {
                fragmentPlayerBinding.player.gsyVideoManager.seekTo(0)
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }

        //判断是否播放
        if (fragmentPlayerBinding.player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START) {
            fragmentPlayerBinding.player.setStateOfHopeWhenBufferingStart(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE)
        } else {
            fragmentPlayerBinding.player.setStateOfHopeWhenBufferingStart(-1)
        }
        //暂停播放
        if (fragmentPlayerBinding.player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
            // A playing video is paused through the start icon; any other state goes through
            // onVideoPause.
            fragmentPlayerBinding.player.clickStartIconWrapper()
        } else {
            fragmentPlayerBinding.player.onVideoPause()
        }

        // After a page change the share icon goes back to its transition animation, stopped at
        // frame 0, with the end listener armed again.
        if (mainViewModel.isPageChanged) {
            fragmentPlayerBinding.shareIcon.repeatCount = 0
            fragmentPlayerBinding.shareIcon.setAnimation("share_change_to_wechat.json")
            fragmentPlayerBinding.shareIcon.progress = 0f
            fragmentPlayerBinding.shareIcon.addAnimatorListener(shareIconListener)
            isShareIconAnimStarted = false
        }
        // Cleared so only the first pause after a page change shows the cover, rewinds and resets
        // the share icon.
        mainViewModel.isPageChanged = false


        // Watch ratio sent to avReportPlay: the player's duration, else the JSON duration, else 0,
        // which reports 0. For example, a position of 15000 with a duration of 60000 reports 0.25.
        var duration = fragmentPlayerBinding.player.duration.toDouble()
        if (duration == 0.0) {
            duration = mViewModel.data?.getJSONObject("video")?.getDouble("duration") ?: 0.0
        }
        val currentDuration = if (duration == 0.0) {
            0.0
        } else {
            fragmentPlayerBinding.player.currentPositionWhenPlaying / duration
        }
        mViewModel.avReportPlay(currentDuration)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in onCreateView and releases the player stored under its key.
        EventBus.getDefault().unregister(this)
        CustomVideoManager.releaseVideo(fragmentPlayerBinding.player.key)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Shows the comment list for this maskId as a dialog owned by this fragment.
     */
    private fun openCommentList() {
        CommentFragment.newInstance(mViewModel.maskId)
                .show(childFragmentManager, "CommentFragment")
    }

    /**
     * Picks the animation from the state before the toggle and plays it at once, then asks for the
     * opposite state; the likeState error handler rewinds the icon if the request fails.
     */
    private fun avLike() {
        val isLiked = mViewModel.data?.getJSONObject("video")?.getBoolean("user_praise") ?: false
        if (isLiked) {
            fragmentPlayerBinding.likeIcon.setAnimation("av_unlike.json")
        } else {
            fragmentPlayerBinding.likeIcon.setAnimation("av_like.json")
        }
        fragmentPlayerBinding.likeIcon.playAnimation()

        if (isLiked) {
            mViewModel.avCancelPraise(mViewModel.maskId)
        } else {
            mViewModel.avPraise(mViewModel.maskId)
        }
    }

    private fun doShare() {
        // Reads the share text and link from video.share_info and the image from cover_url; any
        // missing key passes null.
        val title = mViewModel.data?.getJSONObject("video")?.getJSONObject("share_info")?.getString("title")
        val subTitle = mViewModel.data?.getJSONObject("video")?.getJSONObject("share_info")?.getString("sub_title")
        val url = mViewModel.data?.getJSONObject("video")?.getJSONObject("share_info")?.getString("url")
        val cover = mViewModel.data?.getJSONObject("video")?.getString("cover_url")
        val shareFragment = ShareFragment.newInstance(title, subTitle, url, cover, "link", null)
                .setShareListener(null, null, object : MPShareListener {
                    override fun onShareSuccess(shareData: ShareData?) {
                        Toast.makeText(MainApplication.application, "分享成功", Toast.LENGTH_SHORT).show()
                        // On success only the local count goes up by one.
                        mViewModel.shareCount.set(mViewModel.shareCount.get() + 1)
                    }

                    override fun onShareError(code: Int) {
                        Toast.makeText(MainApplication.application, "分享失败：$code", Toast.LENGTH_SHORT).show()
                    }

                    override fun onShareCancel() {
                        Toast.makeText(MainApplication.application, "取消分享", Toast.LENGTH_SHORT).show()
                    }
                })
        shareFragment.setShareOnClickListener(object : ShareOnClickListener {
            // Reports the chosen medium each time a share target is clicked.
            override fun onClickBefore(shareItem: ShareItem, shareData: ShareData): Boolean {
                mViewModel.avReportShare(shareData.medium)
                return false
            }

            override fun onClickAfter(shareItem: ShareItem, shareData: ShareData) {
            }

            override fun onCancel() {
            }

            override fun onDismiss() {
            }
        }).show(childFragmentManager, "share")
    }

    /**
     * Without a token it marks followAfterLogin and opens the login dialog; the login observer in
     * onActivityCreated then calls this again. With a token, the current have_followed picks
     * unfollow or follow.
     */
    fun doFollow() {
        if (TextUtils.isEmpty(UserAction.getToken())) {
            mViewModel.followAfterLogin.set(true)
            LoginFragment.newInstance(4).show(childFragmentManager, "Login")
        } else {
            val isFollowed = mViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
            val userId = mViewModel.data?.getJSONObject("author")?.getLong("id")
            if (isFollowed) {
                mViewModel.userCancelFollow(userId)
            } else {
                mViewModel.userFollow(userId)
            }
        }
    }

    /**
     * Play time is tracked in seconds: startTime marks the start of the current run (0 means no
     * run), a stop adds the elapsed run to currentDuration, and completion adds it to
     * duration_length and counts one play. For example, prepared at 100, stopped at 130, resumed
     * at 200 and completed at 215 adds 30 + 15 = 45.
     */
    private fun setPlayerVideoCallback() {
        fragmentPlayerBinding.player.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onStartPrepared(url: String?, vararg objects: Any?) {
            }

            override fun onPrepared(url: String?, vararg objects: Any?) {
                mViewModel.playTrackData?.startTime = System.currentTimeMillis() / 1000
            }

            override fun onClickStartIcon(url: String?, vararg objects: Any?) {
            }

            override fun onClickBlank(url: String?, vararg objects: Any?) {
            }

            override fun onClickStop(url: String?, vararg objects: Any?) {
                var startTime = mViewModel.playTrackData?.startTime ?: 0L
                // A stop with no running start adds nothing, so two stops in a row count the run
                // only once.
                if (startTime > 0) {
                    mViewModel.playTrackData?.currentDuration = (mViewModel.playTrackData?.currentDuration
                            ?: 0L) + (System.currentTimeMillis() / 1000 - startTime)
                    mViewModel.playTrackData?.startTime = 0
                }
            }

            override fun onClickResume(url: String?, vararg objects: Any?) {
                mViewModel.playTrackData?.startTime = System.currentTimeMillis() / 1000
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                var endTime: Long = System.currentTimeMillis() / 1000
                var currentDuration = mViewModel.playTrackData?.currentDuration
                        ?: 0L
                var startTime = mViewModel.playTrackData?.startTime
                        ?: 0L
                if (startTime > 0) {
                    currentDuration += (endTime - startTime)
                }

                mViewModel.playTrackData?.duration_length = (mViewModel.playTrackData?.duration_length
                        ?: 0L) + currentDuration
                mViewModel.playTrackData?.currentDuration = 0
                mViewModel.playTrackData?.completed_count = (mViewModel.playTrackData?.completed_count
                        ?: 0) + 1
                mViewModel.playTrackData?.play_count = (mViewModel.playTrackData?.play_count ?: 0) + 1

                // When the callback carries a CustomVideoPlayer as its second argument, its start
                // icon is clicked again and the share icon transition starts if it is idle.
                if (objects.size > 1) {
                    (objects[1] as? CustomVideoPlayer)?.clickStartIconWrapper()
                    if (fragmentPlayerBinding.shareIcon.isAnimating.not()) {
                        fragmentPlayerBinding.shareIcon.playAnimation()
                    }
                }

                // Feed pages call avFastFeed on the first completion only, guarded by
                // hasCalledFastFeed.
                if (from == "feed") {
                    if (hasCalledFastFeed.compareAndSet(false, true)) {
                        mainViewModel.avFastFeed(mViewModel.data)
                    }
                }
            }

            override fun onPlayError(url: String?, vararg objects: Any?) {
            }
        })
    }

    /**
     * feed switches MainActivity's pager to page 1, user_home finishes the activity, and my_liked,
     * push and web switch UserVideoListMainActivity's pager to page 1; other origins do nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.author_avatar, R.id.author_follow, R.id.author_name -> {
                val activity = requireActivity()
                if (from == "feed") {
                    if (activity is MainActivity) {
                        activity.mBinding.pagerMain.setCurrentItem(1, true)
                    }
                } else if (from == "user_home") {
                    activity.finish()
                } else if (from == "my_liked" || from == "push" || from == "web") {
                    if (activity is UserVideoListMainActivity) {
                        activity.mBinding.pagerMain.setCurrentItem(1, true)
                    }
                }
            }
        }
    }

    /**
     * Priority 1 is delivered before default-priority subscribers on the main thread. Events with
     * author id 0 are ignored; for the same author the JSON and icon are changed only when the
     * state differs, so an event that matches the stored state has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onFollowEvent(event: FollowEvent) {
        if (event.authorId != 0L) {
            val authorId = event.authorId
            if (authorId == mViewModel.data?.getJSONObject("author")?.getLong("id") ?: 0L) {
                val isFollowed = mViewModel.data?.getJSONObject("author")?.getBoolean("have_followed") ?: false
                if (isFollowed != event.isFollowed) {
                    mViewModel.data?.getJSONObject("author")?.put("have_followed", event.isFollowed)
                    if (event.isFollowed) {
                        fragmentPlayerBinding.follow.setAnimation("user_unfollow.json")
                    } else {
                        fragmentPlayerBinding.follow.setAnimation("user_follow.json")
                    }
                    fragmentPlayerBinding.follow.progress = 0f
                }
            }
        }
    }
}
