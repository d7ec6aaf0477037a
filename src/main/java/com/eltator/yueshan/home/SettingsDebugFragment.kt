/*
 * Shows a debug screen with the device's push registration token, which is copied to the clipboard
 * when its row is tapped. The view model is fetched in onCreate and the binding is inflated in
 * onCreateView. onViewCreated relies on that binding already existing when it fills the toolbar
 * and the token row.
 */
package com.eltator.yueshan.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.eltator.ivwen.mptools.ClipboardUtils
import com.eltator.yueshan.R
import com.eltator.yueshan.databinding.FragmentDebugBinding
import com.eltator.yueshan.home.viewmodels.SettingsViewModel
import com.eltator.yueshan.home.viewmodels.SettingsViewModelFactory
import com.tencent.android.tpush.XGPushConfig

class SettingsDebugFragment:Fragment() {
    private lateinit var fragmentBinding:FragmentDebugBinding

    private lateinit var settingsViewModel: SettingsViewModel

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity rather than to the fragment shares one SettingsViewModel
        // instance with SettingsFragment in the same activity; this throws if the fragment has no
        // activity yet.
        settingsViewModel = ViewModelProviders.of(activity ?: throw Exception("Invalid Activity"),
            SettingsViewModelFactory()
        ).get(SettingsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_debug, container, false)
        return fragmentBinding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        fragmentBinding.toolbar.title.text = "DEBUG"
        fragmentBinding.toolbar.back.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // The token is read once here; the click check below tests this captured value, while the
        // copy reads the token again from the config.
        val pushToken=XGPushConfig.getToken(requireContext().applicationContext)
        fragmentBinding.valuePushToken.text=pushToken
        fragmentBinding.bgPushToken.setOnClickListener{
            // isEmpty treats both a null and an empty token as missing, so in that case only a
            // toast is shown and nothing is copied.
            if (TextUtils.isEmpty(pushToken)){
                Toast.makeText(requireContext(),"push token null",Toast.LENGTH_SHORT).show()
            }else{
                ClipboardUtils.setText(requireContext(),XGPushConfig.getToken(requireContext().applicationContext))
                Toast.makeText(requireContext(),"已复制",Toast.LENGTH_SHORT).show()
            }
        }
    }
}
