/*
 * Prepares process-wide services at startup. attachBaseContext runs first: it installs MultiDex,
 * gives WebView a per-process data directory on Android P and later, and stops the finalizer
 * watchdog on OPPO devices below Android O. onCreate then publishes the instance in the companion
 * and reads the channel for Umeng and Bugly. It also configures vendor push and initializes image
 * loading, utilities, storage, app state, lifecycle tracking and sharing. onTrimMemory forwards
 * trim levels to the image loader.
 */
package com.eltator.yueshan

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.eltator.ivwen.mptools.AndroidUtils
import com.eltator.ivwen.mptools.AppUtils
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.base.image.MPImageLoaderManager
import com.eltator.yueshan.base.lifecycle.AppLifecycleListener
import com.eltator.yueshan.base.share.MPShareService
import com.eltator.yueshan.base.utils.MPAppState
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.data.UserAction
import com.meituan.android.walle.WalleChannelReader
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.lang.reflect.Field
import java.lang.reflect.Method

class MainApplication : Application() {

    companion object {
        /**
         * Set at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var application: Application
        /**
         * Counts activities created minus activities destroyed; opening two activities and
         * finishing one leaves 1.
         */
        @JvmStatic
        var createActivityCount = 0
        /**
         * Replaced with the real process name only on Android P and later, in
         * setupWebviewForAndroidP.
         */
        var currentProcessName: String? = ""
        /**
         * Assigned in onCreate, after storage is initialized.
         */
        lateinit var appState: MPAppState
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        //这里需要安装一下
        MultiDex.install(this)
        // Must run before any WebView is created in this process, since on Android P and later
        // several processes may not share one WebView data directory.
        setupWebviewForAndroidP()
        fixTimeoutException()
    }

    override fun onCreate() {
        super.onCreate()

        application = this
        // 渠道统计
        val channel = WalleChannelReader.getChannel(this.applicationContext)
        // The same channel also goes to Bugly below, so both services report it.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        // 页面统计，自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        //设置更新app的icon等
        Beta.largeIconId = R.mipmap.ic_launcher_round
        Beta.smallIconId = R.mipmap.ic_launcher_round
        Beta.defaultBannerId = R.mipmap.ic_launcher_round

        //设置需要显示更新的Activity
        Beta.canShowUpgradeActs.add(MainActivity::class.java)

        //异常检测相关插件
        val strategy = CrashReport.UserStrategy(this)
        strategy.apply {
            //设置版本和渠道
            setAppVersion("0.9.6")
            setAppChannel(channel)
            // Runs when a crash is handled and attaches the current user id under uid, read at
            // crash time rather than at startup.
            setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
                override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): MutableMap<String, String> {
                    val map = mutableMapOf<String, String>()
                    map["uid"] = UserAction.getUserId()
                    return map
                }
            })
        }

        // Uses the strategy built above, so the version, channel and crash callback must be set
        // before this call.
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
        // Video-player and push debug logging are turned on only for the debug build type.
        if (BuildConfig.BUILD_TYPE == "debug") {
            Debuger.enable()

            //信鸽开启调试
            XGPushConfig.enableDebug(this, true)
        }

        //初始化推送
        //初始化信鸽
        //oppo
        XGPushConfig.enableOppoNotification(this, true)
        XGPushConfig.setOppoPushAppId(this, "YOUR_OPPO_PUSH_APP_ID")
        XGPushConfig.setOppoPushAppKey(this, "YOUR_OPPO_PUSH_APP_KEY")
        //魅族
        XGPushConfig.setMzPushAppId(this, "YOUR_MEIZU_PUSH_APP_ID")
        XGPushConfig.setMzPushAppKey(this, "YOUR_MEIZU_PUSH_APP_KEY")
        //小米
        XGPushConfig.setMiPushAppId(this, "YOUR_MI_PUSH_APP_ID")
        XGPushConfig.setMiPushAppKey(this, "YOUR_MI_PUSH_APP_KEY")
        XGPushConfig.enableOtherPush(this, true)
        // Registration follows the vendor ids and keys set above.
        XGPushManager.registerPush(this)


        //视频播放时候设置的屏幕比例
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)

        //初始化图片加载库
        MPImageLoaderManager.initialize(this)

        //android方法相关的一些
        AndroidUtils.init(this)

        //数据存储相关
        StoreManager.initialize(this)

        //初始化appsate
        appState = MPAppState(this)
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // Observes foreground and background changes of the whole process rather than of single
        // activities.
        lifecycleOwner.lifecycle.addObserver(AppLifecycleListener())
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                createActivityCount -= 1
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                createActivityCount += 1
            }

        })

        // Reads the user id once at startup; the crash callback above reads it again at crash
        // time.
        CrashReport.setUserId(UserAction.getUserId())

        //初始化分享的id
        MPShareService.instance.init(this)
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system trim level on to the image loader.
        MPImageLoaderManager.trimMemory(level)
    }

    private fun fixTimeoutException() {
        // Runs only on OPPO devices, with the brand compared ignoring case, and only below API
        // level 26.
        if (Build.BRAND.equals("oppo", true) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                // Loads the hidden watchdog daemon class, makes its superclass stop method and its
                // INSTANCE field accessible, and calls stop on that instance. Any reflection
                // failure is caught, and startup continues.
                val finalizerWatchdogDaemonClass = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val stopMethod: Method = finalizerWatchdogDaemonClass.superclass!!.getDeclaredMethod("stop")
                stopMethod.isAccessible = true
                val instanceField: Field = finalizerWatchdogDaemonClass.getDeclaredField("INSTANCE")
                instanceField.isAccessible = true
                stopMethod.invoke(instanceField.get(null))
            } catch (ignore: Exception) {

            }
        }
    }

    private fun setupWebviewForAndroidP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentProcessName = AppUtils.getProcessName(this)
            WebView.setDataDirectorySuffix(currentProcessName)
        }
    }


    /**
     * A null process name is treated as the main process.
     */
    private fun isMainProcess(): Boolean {
        if (currentProcessName != null) {
            return packageName == currentProcessName
        }
        return true
    }

}
