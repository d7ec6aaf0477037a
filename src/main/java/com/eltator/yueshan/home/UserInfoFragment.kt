package com.eltator.yueshan.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eltator.ivwen.mptools.ScreenUtils
import com.eltator.ivwen.storage.StoreManager
import com.eltator.ivwen.tools.SpacingDecoration
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.databinding.FragmentUserInfoBinding
import com.eltator.yueshan.home.adapters.UserVideoListAdapter
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.data.entity.FollowEvent
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Displays one user's profile header, including the avatar, nickname, follow button and video
 * count, above a two-column grid of that user's videos. It reads all of its state from the
 * activity-scoped MainViewModel, so the user id must already be in userInfoData before requests
 * are made.
 */
class UserInfoFragment : Fragment() {

    private lateinit var userInfoBinding: FragmentUserInfoBinding
    private lateinit var userVideoListAdapter: UserVideoListAdapter
    private lateinit var mainViewModel: MainViewModel

    companion object {
        fun newInstance() = UserInfoFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the host activity, so profile data and paging state are
        // shared with the other screens in that activity; if there is no activity, it throws
        // instead of continuing without a view model.
        mainViewModel = activity?.run {
            ViewModelProviders.of(this, MainViewModelFactory()).get(
                MainViewModel::class.java
            )
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration is paired with the unregister in onDestroyView, which keeps onFollowEvent,
        // which touches the binding, limited to the time a view exists.
        EventBus.getDefault().register(this)
        userInfoBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_user_info, container, false)
        return userInfoBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userInfoBinding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Only load-more is enabled: each pull asks for the next page of videos for the user id
        // held in userInfoData, and it falls back to id 0L if no profile has been loaded yet.
        userInfoBinding.userRefreshLayout.apply {
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setEnableNestedScroll(true)
            setOnLoadMoreListener {
                val userId = mainViewModel.userInfoData.value?.data?.getLong("id") ?: 0L
                mainViewModel.requestUserAVList(userId)
            }
        }
        userInfoBinding.userVideoList.layoutManager = GridLayoutManager(requireContext(), 2)
        // Converts 3dp to pixels and uses that value for both spacing arguments of the grid
        // decoration.
        val space = ScreenUtils.dip2px(3f, requireContext())
        userInfoBinding.userVideoList.addItemDecoration(SpacingDecoration(space, space, false))
        userVideoListAdapter = UserVideoListAdapter()
        userInfoBinding.userVideoList.adapter = userVideoListAdapter
        userVideoListAdapter.userVideoListItemAction = object : UserVideoListAdapter.UserVideoListItemAction {
                override fun onUserVideoListItemClicked(position: Int) {
                    // Cache the current list so the player screen can page through it
                    val storeString = userVideoListAdapter.getDataToString()
                    // Comparing with the stored string first skips the write when the same list
                    // was already cached under "user_av_list".
                    if (storeString != StoreManager.getMMKVInstance("avlist").getString("user_av_list", "")) {
                        StoreManager.getMMKVInstance("avlist").putString("user_av_list", storeString)
                    }
                    val intent = Intent(requireContext(), UserVideoListMainActivity::class.java).apply {
                        putExtra("from", "user_home")
                        putExtra("videoIndex", position)
                        // Along with the tapped position, it passes the view model's current
                        // paging cursor userAVListLastId, so the next screen gets the same list
                        // state this grid was built from.
                        putExtra("lastId", mainViewModel.userAVListLastId)
                    }
                    startActivity(intent)
                }
            }
        userInfoBinding.authorFollow.setOnClickListener {
            doFollow()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and are not
        // duplicated when the view is recreated.
        mainViewModel.userInfoData.observe(viewLifecycleOwner, Observer { resource ->
            resource.handler(object : Resource.OnHandleCallbackAdapter<JSONObject>() {
                override fun onSuccess(data: JSONObject?) {
                    data?.let {
                        userInfoBinding.apply {
                            authorAvatar.setImageUrl(data.getString("avatar"))
                            authorName.text = data.getString("nickname")
                            // The button shows the animation for the next action: when
                            // have_followed is true it loads "user_home_unfollow.json". Setting
                            // progress to 0 shows that animation's first frame without playing it.
                            authorFollow.setAnimation(
                                if (data.getBooleanValue("have_followed")) {
                                    "user_home_unfollow.json"
                                } else {
                                    "user_home_follow.json"
                                }
                            )
                            authorFollow.progress = 0f
                            // A missing av_pub_count shows as 0. For example, 12 renders as
                            // "12个作品".
                            userVideoListHeader.text = "${data.getInteger("av_pub_count")
                                ?: 0}个作品"
                        }
                    }
                }
            })
        })
        mainViewModel.userAVListData.observe(viewLifecycleOwner, Observer { resource ->
            resource.handler(object : Resource.OnHandleCallbackAdapter<JSONArray>() {
                override fun onSuccess(data: JSONArray?) {
                    // A null page clears the grid, and a non-null page is appended, so successive
                    // load-more results accumulate in the adapter.
                    if (data == null) {
                        userVideoListAdapter.clearData()
                    } else {
                        userVideoListAdapter.addData(data)
                    }

                    // Both finish calls are made because either a refresh or a load-more may be
                    // pending. The error paths below pass false to mark the pending action as
                    // failed.
                    userInfoBinding.userRefreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                }

                override fun onError(error: Throwable?) {
                    userInfoBinding.userRefreshLayout.apply {
                        finishRefresh(false)
                        finishLoadMore(false)
                    }
                }

                override fun onFailure(msg: String?) {
                    userInfoBinding.userRefreshLayout.apply {
                        finishRefresh(false)
                        finishLoadMore(false)
                    }
                }
            })
        })

        // On success, it broadcasts a FollowEvent with whatever have_followed userInfoData holds
        // when the result arrives. This fragment's own onFollowEvent receives it too. A missing
        // profile gives author id 0L, which onFollowEvent ignores.
        mainViewModel.getFollowState().observe(viewLifecycleOwner, Observer { resource ->
            resource.handler(object : Resource.OnHandleCallbackAdapter<Any?>() {
                override fun onSuccess(data: Any?) {
                    val followed = mainViewModel.userInfoData.value?.data?.getBoolean("have_followed") ?: false
                    EventBus.getDefault().post(FollowEvent().apply {
                        setFollowed(followed)
                        setAuthorId(mainViewModel.userInfoData.value?.let {
                            it.data?.getLong("id") ?: return@let 0L
                        } ?: 0L)
                    })
                }

                // doFollow has already started the transition animation, so on error the button is
                // reset to match the have_followed value still stored, after a toast with the
                // error text or a default message.
                override fun onError(error: Throwable?) {
                    Toast.makeText(MainApplication.application, error?.message
                        ?: "网络错误，请重试~", Toast.LENGTH_SHORT).show()
                    val followed = mainViewModel.userInfoData.value?.data?.getBoolean("have_followed") ?: false
                    userInfoBinding.authorFollow.setAnimation(
                        if (followed) {
                            "user_home_unfollow.json"
                        } else {
                            "user_home_follow.json"
                        }
                    )
                    userInfoBinding.authorFollow.progress = 0f
                }
            })
        })

        // Resume a follow that was interrupted by the login dialog
        mainViewModel.loginViewModel.getWxLoading().observe(viewLifecycleOwner, Observer {
            it?.handler(object : Resource.OnHandleCallbackAdapter<Any>() {
                override fun onSuccess(data: Any?) {
                    // compareAndSet lets exactly one success consume the pending follow flag that
                    // doFollow set before it showed the login dialog.
                    if (mainViewModel.getFollowAfterLogin().compareAndSet(true, false)) {
                        doFollow()
                    }
                }

                override fun onCompleted() {
                    // Clearing the flag when the login flow finishes keeps a later, unrelated
                    // login from replaying the follow.
                    mainViewModel.getFollowAfterLogin().set(false)
                }
            })
        })
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed before fetching, so one request for the profile and one for its
        // first video page follow each time another part of the app sets it. The id comes from the
        // userInfoData already present, and falls back to 0L.
        if (mainViewModel.isRequestUserInfo) {
            mainViewModel.isRequestUserInfo = false
            val userId = mainViewModel.userInfoData.value?.let {
                return@let it.data?.getLong("id") ?: 0L
            } ?: 0L
            mainViewModel.requestUserInfo(userId)
            mainViewModel.requestUserAVList(userId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Starts a follow or unfollow for the profiled user, or defers it behind a login when no token
     * is stored.
     */
    fun doFollow() {
        if (TextUtils.isEmpty(UserAction.getToken())) {
            // The flag is read back by the login observer in onActivityCreated, which calls
            // doFollow again after a successful login.
            mainViewModel.getFollowAfterLogin().set(true)
            LoginFragment.newInstance(4).show(childFragmentManager, "Login")
        } else {
            val targetUserId = mainViewModel.userInfoData.value?.data?.getLong("id") ?: 0L
            val followed = mainViewModel.userInfoData.value?.data?.getBoolean("have_followed") ?: false
            // It chooses the animation from the current state and plays it from frame 0 before the
            // request. For example, with have_followed true, the unfollow animation plays and
            // userCancelFollow(targetUserId) is sent.
            userInfoBinding.authorFollow.setAnimation(
                if (followed) {
                    "user_home_unfollow.json"
                } else {
                    "user_home_follow.json"
                }
            )
            userInfoBinding.authorFollow.progress = 0f
            userInfoBinding.authorFollow.playAnimation()
            if (followed) {
                mainViewModel.userCancelFollow(targetUserId)
            } else {
                mainViewModel.userFollow(targetUserId)
            }
        }
    }

    /**
     * Runs on the main thread because it changes views. It keeps this screen in step with follow
     * changes posted from anywhere, including this fragment's own posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(followEvent: FollowEvent) {
        // Events with author id 0 are skipped, so the profile fallback id 0 can never match an
        // event.
        if (followEvent.authorId != 0L) {
            val userId = mainViewModel.userInfoData.value?.data?.getLong("id") ?: 0
            if (followEvent.authorId == userId) {
                // If have_followed is absent, the comparison with null is always unequal, so the
                // value is written and the button is reset.
                if (followEvent.isFollowed != mainViewModel.userInfoData.value?.data?.getBoolean("have_followed")) {
                    // The JSON object inside the current LiveData value is changed in place, so no
                    // new value is posted and the observers above do not run again.
                    mainViewModel.userInfoData.value?.data?.put("have_followed", followEvent.isFollowed)
                    userInfoBinding.authorFollow.setAnimation(
                        if (followEvent.isFollowed) {
                            "user_home_unfollow.json"
                        } else {
                            "user_home_follow.json"
                        }
                    )
                    userInfoBinding.authorFollow.progress = 0f
                }
                // Every grid item whose author id matches gets its author's have_followed updated.
                // Items without an author object map to id 0, which cannot match here because id 0
                // was excluded above.
                userVideoListAdapter.data
                    .filter {
                        ((it as? JSONObject)?.getJSONObject("author")?.getLongValue("id")
                            ?: 0) == followEvent.authorId
                    }
                    .forEach {
                        (it as? JSONObject)?.getJSONObject("author")?.put(
                            "have_followed",
                            followEvent.isFollowed
                        )
                    }
            }
        }
    }
}
