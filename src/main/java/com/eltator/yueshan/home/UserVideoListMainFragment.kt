/*
 * Shows a vertically paged list of videos, where the "from" argument decides which list is loaded,
 * and shares the activity-scoped MainViewModel with the rest of the screen. Arguments are read in
 * onCreate and the layout is inflated in onCreateView. onViewCreated sets up the footer and the
 * pager, then onActivityCreated observes one LiveData, feeds its JSONArray results into
 * MainAdapter and jumps to the starting index. Load-more requests go through the view model and
 * return through that same observer, which also ends the footer's loading state. While the view
 * exists, follow events from EventBus update the follow flag on the cached user info and on
 * matching author objects.
 */
package com.eltator.yueshan.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.databinding.FragmentUserVideoListMainBinding
import com.eltator.yueshan.home.adapters.MainAdapter
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.data.entity.FollowEvent
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserVideoListMainFragment : androidx.fragment.app.Fragment() {
    private var videoIndex: Int = 0
    private var from: String = ""
    private lateinit var mainViewModel: MainViewModel
    lateinit var userVideoListMainBinding: FragmentUserVideoListMainBinding
    lateinit var mainAdapter: MainAdapter

    companion object {
        /**
         * The bundle keys must match the ones read back in onCreate.
         */
        fun getInstance(videoIndex: Int, from: String): UserVideoListMainFragment {
            val fragment = UserVideoListMainFragment()
            val bundle = Bundle()
            bundle.putInt("videoIndex", videoIndex)
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity lets flags such as firstChanged and singleMaskId be shared with
        // other fragments of the same activity. With no activity attached, this throws.
        mainViewModel = activity?.let {
            ViewModelProviders.of(it, MainViewModelFactory()).get(MainViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        // Without arguments the index is 0 and from is empty, so onActivityCreated observes no
        // list.
        videoIndex = arguments?.getInt("videoIndex") ?: 0
        from = arguments?.getString("from") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        EventBus.getDefault().register(this)
        userVideoListMainBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_user_video_list_main,
            container, false
        )
        return userVideoListMainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userVideoListMainBinding.backIcon.setOnClickListener {
            requireActivity().onBackPressed()
        }
        val refreshLayout = userVideoListMainBinding.refreshLayout
        refreshLayout.setEnableRefresh(false)
        // push and web sources show a single video, so paging further is switched off for them.
        refreshLayout.setEnableLoadMore(from != "push" && from != "web")
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setEnableOverScrollDrag(true)
        refreshLayout.setEnableScrollContentWhenRefreshed(false)
        refreshLayout.setEnableScrollContentWhenLoaded(false)
        refreshLayout.setOnLoadMoreListener {
            if ("my_liked" == from) {
                // An empty user id requests the list for id 0.
                mainViewModel.requestUserPraiseAVList(if (!TextUtils.isEmpty(UserAction.getUserId())) UserAction.getUserId().toLong() else 0)
            } else if("user_home" == from) {
                // The author id comes from the first loaded item; no item, a non-object item or a
                // missing author falls back to 0.
                mainViewModel.requestUserAVList(mainAdapter.data.getOrNull(0).let {
                    it as? JSONObject
                }?.let {
                    it.getJSONObject("author")
                }?.getLong("id") ?: 0)
            }
        }

        if ("push" == from || "web" == from) {
            // Dragging the footer far enough on a single video leaves the screen
            refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
                override fun onFooterMoving(
                    footer: RefreshFooter,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    footerHeight: Int,
                    maxDragHeight: Int
                ) {
                    // Once leaving, the rest of the same drag must not leave (and open the main
                    // screen) again.
                    if (isDragging && offset >= 100 && !requireActivity().isFinishing) {
                        requireActivity().onBackPressed()
                    }
                }
            })
        }

        userVideoListMainBinding.pagerPlayer.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Keeps one neighbouring page built on each side of the current video.
        userVideoListMainBinding.pagerPlayer.offscreenPageLimit = 1
        // The adapter is also kept in a field, because the load-more listener and onFollowEvent
        // read its data.
        userVideoListMainBinding.pagerPlayer.adapter = MainAdapter(this, from).also { mainAdapter = it }
        userVideoListMainBinding.pagerPlayer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The first selection after setup only clears firstChanged. Every later selection
                // marks a real page change.
                if (mainViewModel.firstChanged) {
                    mainViewModel.firstChanged = false
                } else {
                    mainViewModel.isPageChanged = true
                }
                // Any other from value leaves isRequestUserInfo as it was.
                when (from) {
                    "my_liked", "web", "push" -> {
                        mainViewModel.isRequestUserInfo = true
                    }
                    "user_home" -> {
                        mainViewModel.isRequestUserInfo = false
                    }
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (when (from) {
            "my_liked" -> mainViewModel.myPraiseAVListData
            "user_home" -> mainViewModel.userAVListData
            "push", "web" -> mainViewModel.singleAVListData
            else -> null
        })?.observe(
            viewLifecycleOwner,
            Observer {
                it.handler(object : Resource.OnHandleCallbackAdapter<JSONArray>() {
                    override fun onSuccess(data: JSONArray?) {
                        // A null result empties the pager. Otherwise each emission is appended, so
                        // load-more pages add up after the earlier ones.
                        if (data == null) {
                            mainAdapter.clearData()
                        } else {
                            mainAdapter.addData(data)
                        }
                        // Both finish calls are made because the same observer serves refresh and
                        // load-more, and only one of them is pending at a time.
                        userVideoListMainBinding.refreshLayout.finishRefresh()
                        userVideoListMainBinding.refreshLayout.finishLoadMore()
                    }

                    override fun onError(error: Throwable?) {
                        // Passing false ends the pending refresh or load-more as failed.
                        userVideoListMainBinding.refreshLayout.finishRefresh(false)
                        userVideoListMainBinding.refreshLayout.finishLoadMore(false)
                    }

                    override fun onFailure(msg: String?) {
                        userVideoListMainBinding.refreshLayout.finishRefresh(false)
                        userVideoListMainBinding.refreshLayout.finishLoadMore(false)
                    }
                })
            })
        // Posting defers the jump until the pager has been attached and laid out. Passing false
        // skips the scroll animation.
        userVideoListMainBinding.pagerPlayer.post {
            userVideoListMainBinding.pagerPlayer.setCurrentItem(videoIndex, false)
        }
        if ("push" == from || "web" == from) {
            // Single-video sources load one video by the id stored in the view model.
            mainViewModel.requestSingleAVDetail(mainViewModel.singleMaskId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        if ("user_home" == from) {
            // The flag is only written when it differs. For example, isFollowed true against a
            // stored false writes true. When no user info is loaded, nothing is written.
            if (event.isFollowed != mainViewModel.userInfoData.value?.data?.getBoolean("have_followed")) {
                mainViewModel.userInfoData.value?.data?.put("have_followed", event.isFollowed)
            }
        }
        // An author id of 0 matches no one, so the list is left untouched. Otherwise every loaded
        // video by that author gets the new flag, not just the first one.
        if (event.authorId != 0L) {
            mainAdapter.data.filter {
                (it as? JSONObject)?.getJSONObject("author")
                    ?.getLongValue("id") == event.authorId
            }.forEach {
                (it as? JSONObject)?.getJSONObject("author")
                    ?.put("have_followed", event.isFollowed)
            }
        }
    }
}
