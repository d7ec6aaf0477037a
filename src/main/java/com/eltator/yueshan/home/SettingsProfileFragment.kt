/*
 * Shows the signed-in user's id and offers account cancellation behind a confirmation dialog. The
 * view model comes from the host activity's scope rather than the fragment's. The toolbar back
 * button delegates to the activity's back handling. Confirming the dialog calls UserAction.logout
 * and then finishes the whole host activity. Cancelling it only closes the dialog.
 */
package com.eltator.yueshan.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.eltator.yueshan.R
import com.eltator.yueshan.databinding.FragmentProfileBinding
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.viewmodels.SettingsViewModel
import com.eltator.yueshan.home.viewmodels.SettingsViewModelFactory

class SettingsProfileFragment: Fragment() {
    private lateinit var fragmentProfileBinding: FragmentProfileBinding
    private lateinit var settingsViewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requesting from the activity returns the same SettingsViewModel instance to any fragment
        // of that activity, and a detached fragment (null activity) throws instead.
        settingsViewModel = ViewModelProviders.of(
            activity
                ?: throw Exception("Invalid Activity"), SettingsViewModelFactory()
        )
            .get(SettingsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        fragmentProfileBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        return fragmentProfileBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fragmentProfileBinding.toolbar.title.text = "账号"
        fragmentProfileBinding.toolbar.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Read once when the view is created, so the label does not change while the screen stays
        // open.
        fragmentProfileBinding.valueProfile.text = UserAction.getUserId()

        // Tapping only opens the dialog, and nothing changes until the positive button is pressed.
        fragmentProfileBinding.bgCancel.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("确定注销吗？")
                .setMessage("注销后将不可恢复")
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, _ ->
                    UserAction.logout()
                    // Logout runs before the dialog closes and before the activity finishes.
                    dialog.dismiss()
                    // Finishes the host activity, closing every fragment in it and not just this
                    // one.
                    requireActivity().finish()
                })
                .show()
        }
    }
}
