/*
 * Collects a feedback text plus optional phone and WeChat fields, sends them as one JSON object
 * through SettingsOpinionViewModel.feedbackAdd, and reacts to the feedbackAddState stream that
 * call drives. onCreate obtains the view model and onCreateView inflates the binding.
 * onViewCreated then wires the live character counter, submit enabling and the click handler, and
 * onActivityCreated subscribes to the state. Loading and completion callbacks share one progress
 * HUD kept in waitHud. Success clears the input and leaves the screen once the success HUD is
 * dismissed.
 */
package com.eltator.yueshan.home

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.base.widgets.kprogresshud.Huder
import com.eltator.yueshan.base.widgets.kprogresshud.KProgressHUD
import com.eltator.yueshan.databinding.FragmentOpinionBinding
import com.eltator.yueshan.home.viewmodels.SettingsOpinionViewModel
import com.eltator.yueshan.home.viewmodels.SettingsOpinionViewModelFactory

class SettingsOpinionFragment: Fragment() {
    /**
     * Assigned in onCreateView, so every listener below relies on the view having been inflated
     * first.
     */
    lateinit var fragmentOpinionBinding: FragmentOpinionBinding
    private lateinit var settingsOpinionViewModel: SettingsOpinionViewModel

    /**
     * Holds the progress HUD shown while a submission runs, and is null when none is on screen.
     */
    var waitHud: KProgressHUD? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment scopes the view model to this screen, so it outlives rotation but
        // not leaving the fragment.
        settingsOpinionViewModel = ViewModelProviders.of(this, SettingsOpinionViewModelFactory())
            .get(SettingsOpinionViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        fragmentOpinionBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_opinion, container, false)
        return fragmentOpinionBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fragmentOpinionBinding.toolbar.title.text = "意见反馈"
        fragmentOpinionBinding.toolbar.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Starts disabled because the field starts empty, and the watcher below turns it on at the
        // first character.
        fragmentOpinionBinding.btnSubmit.isEnabled = false

        fragmentOpinionBinding.editOpinion.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Counts raw characters including spaces, so "  " shows 2 and enables submit, and
                // the click handler then rejects it after trimming.
                fragmentOpinionBinding.editCount.text = text?.length?.toString() ?: "0"
                fragmentOpinionBinding.btnSubmit.isEnabled = (text?.length ?: 0) > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        fragmentOpinionBinding.btnSubmit.setOnClickListener {
            // Trimming before the emptiness check makes whitespace-only input show the toast
            // instead of sending a request.
            val opinion = fragmentOpinionBinding.editOpinion.text.toString().trim()
            if (TextUtils.isEmpty(opinion)) {
                Toast.makeText(MainApplication.application, "请输入有效内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Phone and wx are always included, as empty strings when those fields are left blank.
            settingsOpinionViewModel.feedbackAdd(JSONObject().let {
                it["content"] = opinion
                it["phone"] = fragmentOpinionBinding.editPhone.text.toString().trim()
                it["wx"] = fragmentOpinionBinding.editWechat.text.toString().trim()
                it
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the current view, so a
        // recreated view does not stack extra observers.
        settingsOpinionViewModel.feedbackAddState.observe(viewLifecycleOwner, Observer {
            it.handler(object : Resource.OnHandleCallbackAdapter<Any?>() {
                override fun onLoading(showMessage: String?) {
                    // Dismisses any HUD still showing before creating a new one, so repeated
                    // loading events leave a single HUD on screen.
                    if (null != waitHud && waitHud!!.isShowing) {
                        waitHud?.dismiss()
                    }
                    waitHud = null
                    waitHud = Huder.hudProgress(requireContext(), "正在提交...")
                }

                override fun onError(error: Throwable?) {
                    // The error path leaves waitHud alone, and only onLoading and onCompleted
                    // dismiss it.
                    Huder.hudWarningWithNoDim(requireContext(), "提交失败，请重试")
                }

                override fun onCompleted() {
                    if (null != waitHud && waitHud!!.isShowing) {
                        waitHud?.dismiss()
                    }
                    waitHud = null
                }

                override fun onSuccess(data: Any?) {
                    // Clearing the text also fires the watcher, which resets the counter to "0"
                    // and disables submit again.
                    fragmentOpinionBinding.editOpinion.setText("")
                    Huder.hudSuccessWithNoDim(requireContext(), "提交成功", object :
                        Huder.OnHudDismissListener {
                        override fun onDismiss() {
                            // Navigation waits for the success HUD to be dismissed, so the
                            // confirmation stays visible first.
                            requireActivity().onBackPressed()
                        }
                    })
                }
            })
        })
    }
}
