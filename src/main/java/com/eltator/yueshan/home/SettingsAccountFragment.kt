/*
 * Shows the account settings screen: preferences load from the settings_account XML, the account
 * item shows the current user id from UserAction, and the cancel item asks for confirmation before
 * logging out. On confirm it calls UserAction.logout() and then finishes the host activity.
 * onResume sets the action bar title each time the screen becomes visible.
 */
package com.eltator.yueshan.home

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.eltator.yueshan.R
import com.eltator.yueshan.home.data.UserAction

class SettingsAccountFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_account, rootKey)
        val accountPreference = findPreference<Preference>("account_id")
        val cancelPreference = findPreference<Preference>("account_cancel")
        // The safe call leaves the summary unset if the XML has no "account_id" item.
        accountPreference?.summary = UserAction.getUserId()
        cancelPreference?.setOnPreferenceClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("确定注销吗？")
                .setMessage("注销后将不可恢复")
                .setNegativeButton("取消") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setPositiveButton("确定") { dialogInterface, _ ->
                    UserAction.logout()
                    dialogInterface.dismiss()
                    // Logout runs before finish, so the host activity closes only after the
                    // session is cleared.
                    requireActivity().finish()
                }
                .show()
            // Returning true marks the click as handled.
            return@setOnPreferenceClickListener true
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = "账户"
    }
}
