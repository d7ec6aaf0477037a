/*
 * Shows the avatar and name from UserAction above a paged two-column video grid, with data coming
 * from a MainViewModel shared with the host activity. onCreate gets the view model, and
 * onViewCreated wires the header, load-more paging and the grid. onActivityCreated then attaches
 * the result observer and makes the first request. Each result passes from myPraiseAVListData into
 * the adapter, which builds up pages and decides whether the empty-state layout shows. Clicking an
 * item stores the adapter's list in MMKV before opening UserVideoListMainActivity, and FollowEvent
 * posts from EventBus patch author follow flags in place while the view exists.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eltator.ivwen.mptools.ScreenUtils
import com.eltator.ivwen.storage.StoreManager
import com.eltator.ivwen.tools.SpacingDecoration
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.databinding.FragmentMyInfoBinding
import com.eltator.yueshan.home.adapters.UserVideoListAdapter
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.data.entity.FollowEvent
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyInfoFragment : Fragment() {

    /**
     * Scoped to the activity rather than this fragment, so its data and myPraiseAVListLastId are
     * shared with anything else that asks the same activity for a MainViewModel.
     */
    private lateinit var mainViewModel: MainViewModel

    lateinit var myInfoBinding: FragmentMyInfoBinding

    lateinit var userVideoListAdapter: UserVideoListAdapter

    companion object {
        fun newInstance() = MyInfoFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A detached fragment fails here with an exception instead of leaving mainViewModel
        // uninitialized for later lifecycle calls.
        this.activity?.let { activityNotNull ->
            mainViewModel = ViewModelProviders.of(activityNotNull, MainViewModelFactory())
                .get(MainViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered for each created view and unregistered in onDestroyView, so follow events
        // arrive only while this view's binding and adapter exist.
        EventBus.getDefault().register(this)
        myInfoBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_info, container, false)
        return myInfoBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myInfoBinding.authorAvatar.setImageUrl(UserAction.getAvatar())
        myInfoBinding.authorName.text = UserAction.getName()
        myInfoBinding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }
        myInfoBinding.settings.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        myInfoBinding.userRefreshLayout.let { userRefreshLayout ->
            userRefreshLayout.setEnableRefresh(false)
            // Pull-to-refresh is off, so every request after the first one comes from load-more.
            userRefreshLayout.setEnableLoadMore(true)
            userRefreshLayout.setEnableNestedScroll(true)
            userRefreshLayout.setOnLoadMoreListener {
                // Same id rule as the first request: an empty id becomes 0L and "42" becomes 42L.
                val userId = if (!TextUtils.isEmpty(UserAction.getUserId())) UserAction.getUserId().toLong() else 0L
                mainViewModel.requestUserPraiseAVList(userId)
            }
        }
        myInfoBinding.userVideoList.let { userVideoList ->
            userVideoList.layoutManager = GridLayoutManager(requireContext(), 2)
            val spacing = ScreenUtils.dip2px(3f, requireContext())
            myInfoBinding.userVideoList.addItemDecoration(
                SpacingDecoration(spacing, spacing, false)
            )

            // Created once per view, before onActivityCreated attaches the observer, so every
            // result and follow event finds an adapter in place.
            userVideoListAdapter = UserVideoListAdapter()
            userVideoList.adapter = userVideoListAdapter
            userVideoListAdapter.userVideoListItemAction = object : UserVideoListAdapter.UserVideoListItemAction {
                override fun onUserVideoListItemClicked(position: Int) {
                    val currentDataString = userVideoListAdapter.getDataToString()
                    // The whole current list is serialized and compared with the copy under
                    // my_praise_av_list in the "avlist" store; the write happens only when they
                    // differ, so repeated clicks with no new pages skip it.
                    val previousDataString =  StoreManager.getMMKVInstance("avlist").getString("my_praise_av_list", "")
                    if (currentDataString != previousDataString) {
                        StoreManager.getMMKVInstance("avlist").putString("my_praise_av_list",currentDataString)
                    }
                    val intent = Intent(requireContext(), UserVideoListMainActivity::class.java)
                    intent.putExtra("from", "my_liked")
                    // videoIndex is the clicked adapter position and lastId is the view model's
                    // myPraiseAVListLastId at click time.
                    intent.putExtra("videoIndex", position)
                    intent.putExtra("lastId", mainViewModel.myPraiseAVListLastId)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer uses the view, not the fragment, as lifecycle owner, so a recreated view
        // does not add a second one.
        mainViewModel.myPraiseAVListData.observe(viewLifecycleOwner, Observer { resource ->
            resource.handler(object : Resource.OnHandleCallbackAdapter<JSONArray>() {
                override fun onLoading(showMessage: String?) {
                    // The empty-state view is hidden while a request runs; each later outcome
                    // shows it again only if the adapter still holds nothing.
                    myInfoBinding.layoutNoneVideo.visibility = View.GONE
                }

                override fun onSuccess(data: JSONArray?) {
                    // A null payload clears the list, while any non-null array is appended, so the
                    // first page and each load-more page build up in order.
                    if (data == null) {
                        userVideoListAdapter.clearData()
                    } else {
                        userVideoListAdapter.addData(data)
                    }
                    // Both indicators are finished on every outcome because one LiveData serves
                    // both the initial load and load-more.
                    myInfoBinding.userRefreshLayout.finishRefresh()
                    myInfoBinding.userRefreshLayout.finishLoadMore()

                    if (userVideoListAdapter.data.size == 0) {
                        myInfoBinding.layoutNoneVideo.visibility = View.VISIBLE
                    }
                }

                override fun onError(error: Throwable?) {
                    // onError and onFailure are handled the same way: both indicators end with
                    // false, items already loaded stay, and the empty view shows only when nothing
                    // has loaded.
                    myInfoBinding.userRefreshLayout.finishRefresh(false)
                    myInfoBinding.userRefreshLayout.finishLoadMore(false)
                    if (userVideoListAdapter.data.size == 0) {
                        myInfoBinding.layoutNoneVideo.visibility = View.VISIBLE
                    }
                }

                override fun onFailure(msg: String?) {
                    myInfoBinding.userRefreshLayout.finishRefresh(false)
                    myInfoBinding.userRefreshLayout.finishLoadMore(false)
                    if (userVideoListAdapter.data.size == 0) {
                        myInfoBinding.layoutNoneVideo.visibility = View.VISIBLE
                    }
                }

            })
        })
        // The first page is requested after the observer is attached, so its result reaches the
        // callbacks above.
        val userId = if (!TextUtils.isEmpty(UserAction.getUserId())) UserAction.getUserId().toLong() else 0L
        mainViewModel.requestUserPraiseAVList(userId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        // An authorId of 0 is ignored. Otherwise every JSONObject item whose author object has a
        // matching id gets have_followed set to event.isFollowed. Items that are not JSONObjects,
        // or that have no author, are left as they are. The objects are changed in place inside
        // the adapter's data.
        if (event.authorId != 0L) {
            userVideoListAdapter.data
                .filter {
                    if (it is JSONObject) {
                        val author = it.getJSONObject("author")
                        if (author != null) {
                            return@filter author.getLongValue("id") == event.authorId
                        }
                    }
                    return@filter false
                }
                .forEach {
                    if (it is JSONObject) {
                        val author = it.getJSONObject("author")
                        author?.put("have_followed", event.isFollowed)
                    }
                }
        }
    }

}
