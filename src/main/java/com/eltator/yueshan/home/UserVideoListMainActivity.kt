/*
 * Builds a horizontal pager that shows a video-list fragment and, for some entry sources, a
 * user-info page as a second page, all set up from the launching intent. init reads the intent
 * extras first and seeds the view model according to the "from" value. It then installs the
 * adapter, whose page count and first fragment read the same fields. It also turns the login view
 * model's getWxLoading stream into a wait HUD and toasts. Back presses move from the second page
 * to the first before leaving the screen, and push or web entries may then start MainActivity.
 */
package com.eltator.yueshan.home

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseActivity
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.databinding.ActivityMainBinding
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory

/**
 * 用户视频列表主页面
 */
class UserVideoListMainActivity : BaseActivity<MainViewModel, ActivityMainBinding>() {
    
    private var lastId = 0L
    private var videoIndex = 0
    private var from = ""
    
    override fun getContentViewId(): Int = R.layout.activity_main
    
    override fun init() {
        videoIndex = intent.getIntExtra("videoIndex", 0)
        from = intent.getStringExtra("from").orEmpty()
        lastId = intent.getLongExtra("lastId", 0)

        // When from matches none of these branches, including a missing extra that became "", the
        // view model is left as it is.
        when (from) {
            "web", "push" -> {
                mViewModel.isRequestUserInfo = true
                mViewModel.singleMaskId = intent.getStringExtra("maskId").orEmpty()
                mViewModel.trackData = intent.getBundleExtra("trackData")
            }
            "user_home" -> {
                mViewModel.isRequestUserInfo = false
                mViewModel.userAVListLastId = lastId
                // The list is read as a string from the "avlist" MMKV store, and a missing key
                // passes null to initUserAVList.
                val userAVListString = StoreManager.getMMKVInstance("avlist")
                    .getString("user_av_list", null)
                mViewModel.initUserAVList(userAVListString)
            }
            "my_liked" -> {
                mViewModel.isRequestUserInfo = true
                mViewModel.myPraiseAVListLastId = lastId
                val myPraiseAVListString = StoreManager.getMMKVInstance("avlist")
                    .getString("my_praise_av_list", null)
                mViewModel.initMyPraiseAVList(myPraiseAVListString)
            }
        }

        mBinding.pagerMain.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With a limit of one and at most two pages, the page that is not shown stays built while
        // the other one is visible.
        mBinding.pagerMain.offscreenPageLimit = 1
        mBinding.pagerMain.adapter = MainActivityAdapter(this)

        mViewModel.loginViewModel.getWxLoading().observe(this, object : Observer<Resource<Any>> {
            override fun onChanged(resource: Resource<Any>) {
                // Each Resource emission goes to the callback for its state, and onCompleted hides
                // the HUD that onLoading showed.
                resource.handler(object : Resource.OnHandleCallbackAdapter<Any>() {
                    override fun onSuccess(data: Any?) {
                        Toast.makeText(MainApplication.application, "登录成功!", Toast.LENGTH_SHORT).show()
                    }

                    override fun onCompleted() {
                        dismissWaitHud()
                    }

                    override fun onError(error: Throwable?) {
                        Toast.makeText(MainApplication.application, "登录失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(msg: String?) {
                        Toast.makeText(MainApplication.application, msg.orEmpty(), Toast.LENGTH_SHORT).show()
                    }

                    override fun onLoading(showMessage: String?) {
                        showWaitHud("正在登录中...")
                    }
                })
            }
        })
    }
    
    override fun requireViewModelFactory(): ViewModelProvider.Factory = MainViewModelFactory()

    override fun onBackPressed() {
        val curr = mBinding.pagerMain.currentItem
        // Page 1 exists only when the adapter reports two items, so this branch is reached only
        // for my_liked, push and web entries.
        if (curr == 1) {
            mBinding.pagerMain.setCurrentItem(0, true)
        } else {
            super.onBackPressed()
            if (("push" == from || "web" == from) && MainApplication.createActivityCount <= 1) {
                startActivity(Intent(this@UserVideoListMainActivity, MainActivity::class.java))
            }
        }
    }

    private inner class MainActivityAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            // The condition reduces to from being "my_liked", "push" or "web", because push or web
            // already rules out "user_home". For example, "user_home" gives 1 page and "web" gives
            // 2.
            return if ("my_liked" == from || ("user_home" != from && ("push" == from || "web" == from))) {
                2
            } else {
                1
            }
        }

        /**
         * Any position other than 0 gets a new UserInfoFragment, and with at most two items that
         * is only position 1.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> UserVideoListMainFragment.getInstance(videoIndex, from)
            else -> UserInfoFragment()
        }
    }
}
