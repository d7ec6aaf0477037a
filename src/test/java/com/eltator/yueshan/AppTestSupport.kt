package com.eltator.yueshan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import backend.BackendServer
import com.eltator.yueshan.base.share.WXViewModel
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.SplashActivity
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Shared by the tests and the start command: the backend replacement on 127.0.0.1 (one per
 * Robolectric sandbox, started before the app builds its Retrofit instance) and the app started
 * the way Android starts it.
 */
object Backend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("yueshan.backend.url", it.baseUrl()) }
    }
}

abstract class AppTestBase {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.server
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    /**
     * As in a fresh process: the app's WeChat handle (a process singleton) keeps the Application it
     * was made with, and each test has a new Application.
     */
    @Before
    fun freshWeChatHandle() {
        WXViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper and lets the app's background threads (Rx, OkHttp) work until [done]. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not met in $timeoutMs ms")
    }

    /** Advances the main looper's clock, as time passing on the device. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts ProcessLifecycleOwner (Robolectric installs no manifest provider) and the launcher activity. */
    fun launchSplash(): SplashActivity {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-process")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /** The app's own flow: splash, then after 2 s the main screen it starts. */
    fun launchMain(): MainActivity {
        val splash = launchSplash()
        idleFor(2000)
        val next = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /** Texts of the visible text views under [root], in layout order; [onScreen]: only those inside the window. */
    fun visibleTexts(root: View, onScreen: Boolean = false): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown || onScreen && !v.getGlobalVisibleRect(android.graphics.Rect())) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** Draws [activity]'s window into a PNG (twice, so images that fade in are drawn). */
    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        idleFor(500)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
