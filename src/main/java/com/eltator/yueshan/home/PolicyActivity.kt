/*
 * Shows the bundled policy page in a WebView placed under a toolbar with a back button and a fixed
 * title, using BaseActivity's binding together with PolicyViewModelFactory.
 */
package com.eltator.yueshan.home

import android.content.res.Resources
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseActivity
import com.eltator.yueshan.databinding.ActivityPolicyBinding
import com.eltator.yueshan.home.viewmodels.PolicyViewModel
import com.eltator.yueshan.home.viewmodels.PolicyViewModelFactory

class PolicyActivity : BaseActivity<PolicyViewModel, ActivityPolicyBinding>() {

    override fun init() {
        mBinding.toolbar.back.setOnClickListener {
            onBackPressed()
        }
        mBinding.toolbar.title.text = "用户协议与隐私政策"
        // The WebView is built in code. If building it with the activity context throws
        // Resources.NotFoundException, it is built again with the application context.
        val webView = try {
            WebView(this)
        } catch (e: Resources.NotFoundException) {
            WebView(applicationContext)
        }
        mBinding.container.addView(webView)
        // Loads policy.html from the app's assets folder.
        webView.loadUrl("file:///android_asset/policy.html")
    }

    override fun requireViewModelFactory(): ViewModelProvider.Factory {
        return PolicyViewModelFactory()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_policy
    }

}
