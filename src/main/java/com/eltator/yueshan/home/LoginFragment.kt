package com.eltator.yueshan.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.eltator.yueshan.R
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory

/**
 * Login dialog with one WeChat button. The login itself runs in the activity's MainViewModel, so
 * the screen that opened this dialog observes the same result and resumes what waited on it.
 */
class LoginFragment : DialogFragment() {

    companion object {
        /**
         * type tells why login is asked for: 2 comment, 3 my page, 4 follow. It only picks the
         * title.
         */
        fun newInstance(type: Int): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        setStyle(STYLE_NORMAL, R.style.login_style)
    }

    private lateinit var mainViewModel: MainViewModel

    /**
     * Set by the button, so a result left in wxLoading by an earlier login does not close the
     * dialog as soon as it opens.
     */
    private var loginStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel = ViewModelProviders.of(requireActivity(), MainViewModelFactory()).get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.login_title)!!
        when (arguments?.getInt("type")) {
            2 -> title.text = "登录后参与评论"
            3 -> title.text = "登录后查看我的主页"
            4 -> title.text = "登录后关注作者"
        }
        view.findViewById<View>(R.id.login_wechat)!!.setOnClickListener {
            loginStarted = true
            mainViewModel.loginViewModel.needLogin()
        }
        // Any finished attempt (success, error or failure such as a cancel) closes the dialog;
        // the activity shows the outcome.
        mainViewModel.loginViewModel.getWxLoading().observe(viewLifecycleOwner, Observer { resource ->
            if (loginStarted && resource != null && resource.state != Resource.LOADING) {
                dismissAllowingStateLoss()
            }
        })
    }
}
