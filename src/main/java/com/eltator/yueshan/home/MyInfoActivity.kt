/*
 * Hosts the profile screen on BaseActivity, supplying the MainViewModel factory and layout, and
 * closes itself whenever it resumes without a login token.
 */
package com.eltator.yueshan.home

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseActivity
import com.eltator.yueshan.databinding.ActivityMyInfoBinding
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory

class MyInfoActivity : BaseActivity<MainViewModel, ActivityMyInfoBinding>() {

    override fun requireViewModelFactory(): ViewModelProvider.Factory = MainViewModelFactory()

    override fun getContentViewId(): Int = R.layout.activity_my_info

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so losing the token while away closes this screen on return.
        if (TextUtils.isEmpty(UserAction.getToken())) {
            finish()
        }
    }

    override fun init() {

    }
}
