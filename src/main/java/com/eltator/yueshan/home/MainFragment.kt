/*
 * Shows a vertically paged feed whose items come from the activity-scoped MainViewModel: load-more
 * and the retry button call avFeed(false), and the avData observer fills MainAdapter, ends the
 * refresh layout's loading states and toggles a progress HUD and the error layout. Tapping the
 * profile icon goes through gotoMine, which either opens MyInfoActivity or shows a login dialog
 * and sets mineAfterLogin so the login-state observer can finish the trip after login succeeds.
 * Follow events from EventBus update the author data held in the adapter. EventBus registration
 * follows the view's lifetime, while the view model outlives the view.
 */
package com.eltator.yueshan.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.base.widgets.kprogresshud.Huder
import com.eltator.yueshan.base.widgets.kprogresshud.KProgressHUD
import com.eltator.yueshan.databinding.FragmentMainBinding
import com.eltator.yueshan.home.adapters.MainAdapter
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.data.entity.FollowEvent
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.scwang.smartrefresh.header.MaterialHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : Fragment() {

    private lateinit var fragmentMainBinding: FragmentMainBinding
    private lateinit var mainAdapter: MainAdapter
    private lateinit var mainViewModel: MainViewModel

    /**
     * Set only while a first page loads into an empty list; null whenever no HUD is up.
     */
    private var waitHud: KProgressHUD? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity rather than the fragment, so feed state and flags survive view
        // recreation and are shared with anything else using the same activity; throws if the
        // fragment is not attached.
        mainViewModel = ViewModelProviders.of(activity
            ?: throw Exception("Invalid Activity"), MainViewModelFactory())[MainViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so moving either call to another lifecycle step would break when the
        // view is recreated.
        EventBus.getDefault().register(this)

        fragmentMainBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_main, container, false
        )

        fragmentMainBinding.refreshLayout.apply {
            // Pull-to-refresh is off, so new pages arrive only through load-more, which passes
            // false to avFeed.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(true)
            setEnableScrollContentWhenRefreshed(false)
            setEnableScrollContentWhenLoaded(false)
            setRefreshHeader(MaterialHeader(requireContext()))

            setOnRefreshListener {
                mainViewModel.avFeed(true)
            }

            setOnLoadMoreListener {
                mainViewModel.avFeed(false)
            }
        }

        fragmentMainBinding.pagerPlayer.orientation = ViewPager2.ORIENTATION_VERTICAL
        fragmentMainBinding.pagerPlayer.offscreenPageLimit = 1
        mainAdapter = MainAdapter(this, "feed")
        fragmentMainBinding.pagerPlayer.adapter = mainAdapter
        fragmentMainBinding.pagerPlayer.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    // The first selection only clears firstChanged, so isPageChanged is set from
                    // the second selection onward, while isRequestUserInfo is set on every
                    // selection.
                    mainViewModel.isRequestUserInfo = true

                    if (mainViewModel.firstChanged) {
                        mainViewModel.firstChanged = false
                    } else {
                        mainViewModel.isPageChanged = true
                    }
                }
            }
        )

        fragmentMainBinding.retryLoadingError.setOnClickListener {
            mainViewModel.avFeed(false)
        }

        fragmentMainBinding.myIcon.setOnClickListener {
            gotoMine()
        }

        return fragmentMainBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mainViewModel.avData.observe(viewLifecycleOwner) { resource: Resource<JSONArray> ->
            resource.handler(object : Resource.OnHandleCallbackAdapter<JSONArray>() {

                override fun onLoading(showMessage: String?) {
                    fragmentMainBinding.layoutLoadingError.visibility = View.GONE

                    // The HUD appears only when the list is empty, so loading later pages does not
                    // block the screen; any earlier HUD is dismissed first so two are never
                    // stacked.
                    if (mainAdapter.itemCount == 0) {
                        if (true == waitHud?.isShowing) {
                            waitHud?.dismiss()
                        }

                        waitHud = null
                        waitHud = Huder.hudProgress(requireContext(), "请稍等...")
                    }
                }

                override fun onSuccess(data: JSONArray?) {
                    data?.let {
                        mainAdapter.fillData(it)
                    }

                    // Both finish calls are made because one observer serves refresh and load-more
                    // alike and does not track which one started the request.
                    fragmentMainBinding.refreshLayout.finishRefresh()
                    fragmentMainBinding.refreshLayout.finishLoadMore()
                }

                override fun onError(error: Throwable?) {
                    fragmentMainBinding.refreshLayout.finishRefresh(false)
                    fragmentMainBinding.refreshLayout.finishLoadMore(false)
                }

                override fun onFailure(msg: String?) {
                    fragmentMainBinding.refreshLayout.finishRefresh(false)
                    fragmentMainBinding.refreshLayout.finishLoadMore(false)
                }

                override fun onCompleted() {
                    if (true == waitHud?.isShowing) {
                        waitHud?.dismiss()
                    }
                    waitHud = null

                    // An empty adapter after any outcome shows the error layout, whose retry
                    // button requests the feed again.
                    if (mainAdapter.itemCount == 0) {
                        fragmentMainBinding.layoutLoadingError.visibility = View.VISIBLE
                    } else {
                        fragmentMainBinding.layoutLoadingError.visibility = View.GONE
                    }
                }
            })
        }

        mainViewModel.loginViewModel.getWxLoading().observe(viewLifecycleOwner) {
            it?.handler(object : Resource.OnHandleCallbackAdapter<Any>() {
                override fun onSuccess(data: Any?) {
                    // compareAndSet lets only the first success after a login started by gotoMine
                    // open the profile; onCompleted then clears the flag so a login begun
                    // elsewhere does not.
                    if (mainViewModel.mineAfterLogin.compareAndSet(true, false)) {
                        gotoMine()
                    }
                }

                override fun onCompleted() {
                    mainViewModel.mineAfterLogin.set(false)
                }
            })
        }

        // With a default of true, the policy dialog shows both when the key was never written and
        // when it is stored as true.
        if (
            StoreManager.getMMKVInstance()
                .getBoolean("isPolicyShowed", true)
        ) {
            PolicyConfirmFragment().show(childFragmentManager, "policy_agree")
        }
    }

    fun gotoMine() {
        // With no token, the login dialog is shown and the flag tells the login observer to come
        // back here once login succeeds.
        if (TextUtils.isEmpty(UserAction.getToken())) {
            mainViewModel.mineAfterLogin.set(true)
            LoginFragment.newInstance(3)
                .show(childFragmentManager, "Login")
        } else {
            val intent = Intent(requireContext(), MyInfoActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment is destroyed, not when only its view is, so a rebuilt view does
        // not clear the videos.
        CustomVideoManager.clearAllVideo()
    }

    // Updates the follow state of every loaded item by the same author.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(followEvent: FollowEvent) {

        // An id of 0 is ignored, since getLongValue yields 0 for an author object without an id
        // and such items would otherwise match.
        if (0L == followEvent.authorId) {
            return
        }

        // Items are edited in place: with authorId 42 and isFollowed true, every JSONObject whose
        // author.id is 42 gets have_followed set to true, and items that are not JSONObject or
        // have no author are left alone.
        mainAdapter.data.filter {
            (it as? JSONObject)?.getJSONObject("author")?.getLongValue("id") == followEvent.authorId
        }.forEach {
            (it as? JSONObject)?.getJSONObject("author")?.put("have_followed", followEvent.isFollowed)
        }
    }
}
