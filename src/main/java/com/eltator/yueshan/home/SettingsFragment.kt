/*
 * Main settings screen that shows the app version and sends every tap on its rows through one
 * click handler keyed by view id. Profile, opinion and debug screens are added on top of the
 * activity's container with a back-stack entry, so pressing back returns here. Terms and privacy
 * both start PolicyActivity, and logout asks for confirmation before logging the user out and
 * finishing the activity. The lateinit binding must be inflated in onCreateView before
 * onViewCreated wires the listeners.
 */
package com.eltator.yueshan.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.eltator.ivwen.mptools.ClickUtils
import com.eltator.yueshan.R
import com.eltator.yueshan.databinding.FragmentSettingsBinding
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.viewmodels.SettingsViewModel
import com.eltator.yueshan.home.viewmodels.SettingsViewModelFactory

class SettingsFragment : Fragment(), View.OnClickListener {

    private lateinit var fragmentSettingsBinding: FragmentSettingsBinding

    private lateinit var settingsViewModel: SettingsViewModel

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity scope shares this SettingsViewModel with the debug screen; this throws if
        // the fragment is not yet attached to an activity.
        settingsViewModel = ViewModelProviders.of(
            activity ?: throw Exception("Invalid Activity"),
            SettingsViewModelFactory()
        ).get(SettingsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentSettingsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        return fragmentSettingsBinding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // getPackageInfo throws if the package name cannot be resolved; the catch still fills the
        // version label by formatting the same string resource with an empty value, so the screen
        // does not crash.
        try {
            fragmentSettingsBinding.version.text =
                requireContext().getString(
                    R.string.app_version,
                    requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
                )
        } catch (e: Exception) {
            fragmentSettingsBinding.version.text =
                requireContext().getString(R.string.app_version, "")
        }
        fragmentSettingsBinding.toolbar.title.text="设置"
        // The fragment itself listens to every row, so each view registered here needs a matching
        // id branch in onClick.
        fragmentSettingsBinding.toolbar.back.setOnClickListener(this)
        fragmentSettingsBinding.bgTerms.setOnClickListener(this)
        fragmentSettingsBinding.bgPrivacy.setOnClickListener(this)
        fragmentSettingsBinding.logout.setOnClickListener(this)
        fragmentSettingsBinding.bgProfile.setOnClickListener(this)
        fragmentSettingsBinding.bgOpinion.setOnClickListener(this)
        fragmentSettingsBinding.version.setOnClickListener(this)
    }

    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {
        // A null view, or an id with no branch, matches nothing and does nothing.
        when(v?.id){
            R.id.back->{
                requireActivity().onBackPressed()
            }
            R.id.bg_opinion->{
                // Using add rather than replace keeps this fragment beneath the new one, and
                // addToBackStack(null) lets back remove the added screen.
                requireActivity().supportFragmentManager.beginTransaction().add(R.id.container,SettingsOpinionFragment()).addToBackStack(null).commit()
            }
            R.id.bg_profile->{
                requireActivity().supportFragmentManager.beginTransaction().add(R.id.container,SettingsProfileFragment()).addToBackStack(null).commit()
            }
            R.id.logout->{
                AlertDialog.Builder(requireContext())
                    .setTitle("确定退出吗")
                    .setNegativeButton("取消"){dialog, _ ->
                        dialog.dismiss()
                    }
                    .setPositiveButton("确定"){dialog, _ ->
                        UserAction.logout()
                        // UserAction.logout runs before the activity is finished; the negative
                        // button only dismisses the dialog.
                        dialog.dismiss()
                        requireActivity().finish()
                    }
                    .show()
            }
            R.id.bg_terms,R.id.bg_privacy->{
                startActivity(Intent(requireContext(),PolicyActivity::class.java))
            }
            R.id.version->{
                // The debug screen can only be opened through ClickUtils.continuousClick, which
                // receives the same add-and-back-stack transaction as a lambda.
                ClickUtils.continuousClick { requireActivity().supportFragmentManager.beginTransaction().add(R.id.container,SettingsDebugFragment()).addToBackStack(null).commit() }
            }
        }
    }
}
