/*
 * Starts user registration through the view model, then after two seconds replaces itself with
 * MainActivity using a fade transition.
 */
package com.eltator.yueshan.home

import android.content.Intent
import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseActivity
import com.eltator.yueshan.databinding.ActivitySplashBinding
import com.eltator.yueshan.home.viewmodels.SplashViewModel
import com.eltator.yueshan.home.viewmodels.SplashViewModelFactory

class SplashActivity: BaseActivity<SplashViewModel, ActivitySplashBinding>() {
    override fun init() {
        // Called immediately, and the navigation timer does not wait for its result.
        mViewModel.userRegister()

        Handler().postDelayed({
            // MainActivity then checks the clipboard for a share link once it gains focus.
            startActivity(Intent(this, MainActivity::class.java).putExtra("isCheckClipboard", true))
            finish()
            // Called right after finish so the fade replaces the default exit animation.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }, 2000L)
    }

    override fun requireViewModelFactory(): ViewModelProvider.Factory = SplashViewModelFactory()

    override fun getContentViewId(): Int = R.layout.activity_splash
}
