/*
 * Presents a policy consent dialog that cannot be cancelled. One click listener handles three
 * actions: viewing the full policy in PolicyActivity, agreeing, or rejecting. Agreeing dismisses
 * the dialog and writes a flag to the default MMKV store, while rejecting finishes the host
 * activity.
 */
package com.eltator.yueshan.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.R
import com.eltator.yueshan.databinding.FragmentPolicyConfirmBinding

class PolicyConfirmFragment : DialogFragment(), View.OnClickListener {

    init {
        // Set in the constructor so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.login_style)
    }

    private lateinit var fragmentPolicyConfirmBinding: FragmentPolicyConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // the buttons' actions.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentPolicyConfirmBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_policy_confirm, container, false)
        return fragmentPolicyConfirmBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentPolicyConfirmBinding.policyContent.setOnClickListener(this)
        fragmentPolicyConfirmBinding.policyAgree.setOnClickListener(this)
        fragmentPolicyConfirmBinding.policyReject.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.policy_content -> {
                    // Opens the policy page without dismissing the dialog, so the user comes back
                    // to the same choice.
                    requireActivity().startActivity(Intent(requireContext(), PolicyActivity::class.java))
                }
                R.id.policy_agree -> {
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // activity has saved its state. The flag written is isPolicyShowed = false.
                    dismissAllowingStateLoss()
                    StoreManager.getMMKVInstance().putBoolean("isPolicyShowed", false)
                }
                R.id.policy_reject -> {
                    activity?.finish()
                }
            }
        }
    }

}
