/*
 * Base screen that, in onCreate, pins font scale and density, inflates a data-binding layout,
 * creates the ViewModel named by the first type argument, and then calls init. Subclasses supply
 * the layout id and init, and may override the ViewModel factory. mBinding and mViewModel are both
 * set before init runs. A wait hud is created lazily and reused across show and dismiss calls.
 */
package com.eltator.yueshan.base

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.eltator.yueshan.base.widgets.kprogresshud.Huder
import com.eltator.yueshan.base.widgets.kprogresshud.KProgressHUD

import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VM : BaseViewModel, VDB : ViewDataBinding> : AppCompatActivity() {
    protected lateinit var mViewModel: VM
    lateinit var mBinding: VDB
    private var waitHud: KProgressHUD? = null
    protected abstract fun getContentViewId(): Int
    protected abstract fun init()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated with the fixed font scale and
        // density.
        resetConfiguration()
        mBinding = DataBindingUtil.setContentView(this, getContentViewId())
        // Lets LiveData used in binding expressions follow this activity's lifecycle.
        mBinding.lifecycleOwner = this
        createViewModel()
        init()
    }

    private fun resetConfiguration() {
        val resources = resources
        val config = resources.configuration
        var needResetConfiguration = false
        // Example: a system font size of 1.3 is reset to 1.0, so text sizes ignore the user
        // setting; updateConfiguration runs only when at least one value actually changed.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f
            needResetConfiguration = true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (config.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                needResetConfiguration = true
            }
        }
        if (needResetConfiguration) {
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    /**
     * 创建ViewModel
     */
    protected open fun createViewModel() {
        val cls: Class<*>
        val type = javaClass.genericSuperclass
        // For class A : BaseActivity<LoginVm, B>(), argument 0 is LoginVm; only the direct
        // superclass's type arguments are inspected.
        cls = if (type is ParameterizedType) {
            type.actualTypeArguments[0] as Class<*>
        } else {
            BaseViewModel::class.java
        }
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProviders.of(this, requireViewModelFactory()).get(cls as Class<ViewModel>) as VM
    }

    /**
     * 需要定制ViewModelFactory的重写该方法
     * @return ViewModelFactory
     */
    protected open fun requireViewModelFactory(): ViewModelProvider.Factory? {
        // A null factory leaves creation to the ViewModelProviders default.
        return null
    }

    /**
     * 显示跟随系统的等待Hud,如果已经显示,先隐藏再以新的label显示
     * @param label 如果为空,默认为"请稍后..."
     */
    fun showWaitHud(label: String? = null) {
        // The first call hands the label, possibly null, to Huder; later calls dismiss, relabel
        // and show the same instance.
        if (waitHud == null) {
            waitHud = Huder.hudProgressWithNoDim(this, label)
        } else {
            dismissWaitHud()
            waitHud?.setLabel(label ?: "请稍后...")?.show()
        }
    }

    /**
     * 隐藏等待Hud
     */
    fun dismissWaitHud() {
        // Hides without discarding waitHud, so the next showWaitHud reuses it.
        waitHud?.takeIf { it.isShowing }?.dismiss()
    }
}
