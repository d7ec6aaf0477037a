/*
 * Hosts a two-page horizontal pager, with MainFragment at position 0 and UserInfoFragment
 * otherwise, backed by a MainViewModel from MainViewModelFactory. On init it calls avFeed(true)
 * and shows a wait HUD and toasts for the states of loginViewModel.getWxLoading(). When the window
 * gains focus and the current intent carries isCheckClipboard, a share.example link on the
 * clipboard has its payload passed to CustomPushActivity.parsePayload. onNewIntent swaps in each
 * new intent so that check reads fresh extras.
 */
package com.eltator.yueshan.home

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.eltator.ivwen.mptools.ClipboardUtils
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseActivity
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.base.push.CustomPushActivity
import com.eltator.yueshan.databinding.ActivityMainBinding
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.tencent.bugly.crashreport.CrashReport

class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>() {
    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun requireViewModelFactory(): ViewModelProvider.Factory {
        return MainViewModelFactory()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the held intent so onWindowFocusChanged reads the new intent's isCheckClipboard
        // extra rather than the old one, whose flag may already be cleared.
        setIntent(intent)
    }

    override fun init() {
        mBinding.pagerMain.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With only two pages, a limit of one keeps both fragments created while either is shown.
        mBinding.pagerMain.offscreenPageLimit = 1
        mBinding.pagerMain.adapter = MainActivityAdapter(this)
        mViewModel.avFeed(true)
        // Bound to this activity's lifecycle, so callbacks arrive only while it is at least
        // started.
        mViewModel.loginViewModel.getWxLoading().observe(this, { resource: Resource<Any> ->
            resource.handler(object : Resource.OnHandleCallbackAdapter<Any>() {
                override fun onCompleted() {
                    dismissWaitHud()
                }

                override fun onLoading(showMessage: String?) {
                    showWaitHud("正在登录中...")
                }

                override fun onSuccess(data: Any?) {
                    Toast.makeText(MainApplication.application, "登录成功!", Toast.LENGTH_SHORT).show()
                }

                override fun onError(error: Throwable?) {
                    Toast.makeText(MainApplication.application, "登录失败", Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(msg: String?) {
                    // A null message shows an empty toast.
                    Toast.makeText(MainApplication.application, msg ?: "", Toast.LENGTH_SHORT).show()
                }
            })
        })
    }

    private inner class MainActivityAdapter(fa: FragmentActivity) :
        FragmentStateAdapter(fa) {

        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment {
            // Position 0 is MainFragment, and every other position, in practice only 1, is
            // UserInfoFragment.
            return when (position) {
                0 -> MainFragment()
                else -> UserInfoFragment()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Opens a shared link found on the clipboard, once per intent that asks for it
        if (hasFocus && intent.getBooleanExtra("isCheckClipboard", false)) {
            val clipboard = ClipboardUtils.readClipboard(this)
            if (!TextUtils.isEmpty(clipboard)) {
                try {
                    val uri = Uri.parse(clipboard)
                    // Text whose host is not exactly share.example is ignored and left on the
                    // clipboard.
                    if ("share.example" == uri.host) {
                        val payload = uri.getQueryParameter("payload")
                        if (!TextUtils.isEmpty(payload)) {
                            CustomPushActivity.parsePayload(
                                payload!!,
                                "share.example",
                                this
                            )
                        }
                        // Runs whenever the host matched, even if no payload was found.
                        ClipboardUtils.setClipboard(this)
                    }
                } catch (e: Exception) {
                    // Parse or payload errors are reported to Bugly instead of crashing, and the
                    // flag below is still cleared.
                    CrashReport.postCatchedException(e)
                }
            }
            // Clearing the extra stops later focus gains from rereading the clipboard until a new
            // intent sets it again.
            intent.putExtra("isCheckClipboard", false)
        }
    }

    override fun onBackPressed() {
        // Back on the second page returns to the first page instead of leaving the activity.
        if (mBinding.pagerMain.currentItem == 1) {
            mBinding.pagerMain.setCurrentItem(0, true)
        } else super.onBackPressed()
    }

}
