package com.eltator.yueshan

import android.content.ComponentCallbacks2
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.viewpager2.widget.ViewPager2
import com.eltator.yueshan.base.image.MPImageLoaderManager
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.base.utils.RxTimerService
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.MainFragment
import com.eltator.yueshan.home.PlayerFragment
import com.eltator.yueshan.home.SplashActivity
import com.eltator.yueshan.home.adapters.MainAdapter
import com.eltator.yueshan.home.data.UserAction
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The feed of the main screen, foreground/background reports, memory trim. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestBase() {

    private val FragmentActivity.pager get() = findViewById<ViewPager2>(R.id.pager_player)
    private val FragmentActivity.feed get() = pager.adapter as MainAdapter

    private fun hudShowing() = ShadowDialog.getShownDialogs().any {
        it.isShowing && "请稍等..." in visibleTexts(it.window!!.decorView)
    }

    /** The page the pager shows, as the fragment the adapter made for it. */
    private fun FragmentActivity.currentPage(): PlayerFragment {
        val main = supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        return main.childFragmentManager.findFragmentByTag("f" + feed.getItemId(pager.currentItem)) as PlayerFragment
    }

    /** Drags the feed up from near the bottom and lets go, as a finger pulling for more. */
    private fun pullUp(v: View) {
        val x = v.width / 2f
        val y = v.height * 0.8f
        val down = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) {
            idleFor(16)
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i * v.height * 0.05f, 0))
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - v.height * 0.5f, 0))
    }

    @Test
    fun feedShowsOnePagePerVideoAndLoadsMoreOnPullUpWithoutDuplicates() {
        val main = launchMain()
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        waitUntil { main.feed.itemCount > 0 }
        var added: Int
        var loads = 0
        do {
            val before = main.feed.itemCount
            main.pager.setCurrentItem(before - 1, false)
            idleFor(300)
            // The last page shows its own video.
            val last = main.feed.data.getJSONObject(before - 1).getJSONObject("video")
            assertTrue(last.getString("description") in visibleTexts(main.currentPage().requireView()))
            // The backend replacement answers under its own lock: while the test holds it, the
            // load is seen under way.
            synchronized(Backend.server) {
                pullUp(refresh)
                idleFor(1000)
                assertEquals(RefreshState.Loading, refresh.state)
                assertFalse("the HUD is only for an empty feed", hudShowing())
            }
            waitUntil { idleFor(50); refresh.state == RefreshState.None }
            added = main.feed.itemCount - before
            loads++
        } while (added > 0 && loads < 6)
        // The backend's feed wraps round to videos already shown; those are dropped, so once
        // every video is in, a further page adds nothing.
        assertEquals(0, added)
        val ids = (0 until main.feed.itemCount).map { main.feed.data.getJSONObject(it).getJSONObject("video").getLong("id") }
        assertEquals(ids.distinct(), ids)
    }

    @Test
    fun firstLoadRegistersShowsTheHudAndOffersRetryWhenItFails() {
        // A device not registered yet: the feed registers it first. The main screen is started as
        // the splash starts it, without the splash, which would register the device itself.
        UserAction.registerUser("")
        val main: MainActivity
        synchronized(Backend.server) {
            main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertTrue(hudShowing())
            // The registration is cut off while the backend holds it: the load fails.
            val calls = RetrofitManager.getInstance(0).client.dispatcher()
            waitUntil { calls.runningCalls().any { it.request().url().encodedPath() == "/user/register" } }
            calls.cancelAll()
        }
        val error = main.findViewById<View>(R.id.layout_loading_error)
        waitUntil { error.isShown }
        assertFalse(hudShowing())
        assertEquals(listOf("加载失败，请检查网络", "重试"), visibleTexts(error))
        assertEquals("", UserAction.getUserId())

        main.findViewById<View>(R.id.retry_loading_error).performClick()
        waitUntil { main.feed.itemCount > 0 }
        assertTrue(UserAction.getUserId().isNotEmpty())
        assertFalse(error.isShown)
        assertFalse(hudShowing())
    }

    @Test
    fun foregroundTimeIsReportedWhenTheAppGoesToTheBackground() {
        // Earlier tests leave their activities started (nothing stops them), so the process-wide
        // counts are put back to those of a fresh process.
        val owner = ProcessLifecycleOwner.get()
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        fun now() = System.currentTimeMillis() / 1000
        val before = Backend.server.stored("report/app").size
        val started = now()
        // launchMain's steps, keeping the controllers to stop the activities with.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-process")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val shown = now()
        idleFor(2000)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        splash.pause().stop().destroy()
        // The listener counts wall-clock seconds: at least two of them pass on the main screen.
        waitUntil { now() >= shown + 2 }
        // Home: the main screen stops, and the app counts as in the background 0.7 s later.
        main.pause().stop()
        idleFor(1000)
        val stopped = now()
        // The time from the splash to the stop.
        fun background() = Backend.server.stored("report/app").drop(before).filter {
            it.getString("event_type") == "background" && it.getLongValue("start_time") in started..shown &&
                it.getLongValue("event_time") in shown + 2..stopped
        }
        waitUntil { background().isNotEmpty() }
        val report = background().first()
        assertEquals(report.getLongValue("event_time") - report.getLongValue("start_time"), report.getLongValue("duration_length"))
    }

    /** The timers under the interval reports: an interval counts base ticks; a timer runs while an observer is left. */
    @Test
    fun timerFiresEveryIntervalOfBaseTicksAndGoesOnForItsRemainingObserver() {
        val service = RxTimerService(50, TimeUnit.MILLISECONDS)
        val timer = service.setTimer(2)
        val ticks = AtomicInteger()
        val first = timer.subscribe { }
        timer.subscribe { ticks.incrementAndGet() }
        service.start()
        waitUntil(3000) { ticks.get() >= 3 }
        first.dispose()
        val seen = ticks.get()
        waitUntil(3000) { ticks.get() >= seen + 2 }
        service.stop()
    }

    @Test
    fun trimMemoryDropsUnusedImagesFromMemoryAndCacheCallsWork() {
        // A query of its own makes a cache key no screen shares; the backend serves the file.
        val uri = Uri.parse(Backend.server.baseUrl() + "img/cover_a.png?trim")
        fun load() {
            val source = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null)
            waitUntil { source.isFinished }
            assertTrue(source.hasResult())
            CloseableReference.closeSafely(source.result)
            source.close()
        }
        load()
        assertTrue(MPImageLoaderManager.isInBitmapCache(uri))
        assertTrue(MPImageLoaderManager.isInDiskCacheSync(uri))
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertFalse(MPImageLoaderManager.isInBitmapCache(uri))
        assertTrue(MPImageLoaderManager.isInDiskCacheSync(uri))

        load()
        MPImageLoaderManager.evictFromMemoryCache(uri)
        assertFalse(MPImageLoaderManager.isInBitmapCache(uri))
        // The disk cache lets go of files on its own thread.
        MPImageLoaderManager.evictFromDiskCache(uri)
        waitUntil { !MPImageLoaderManager.isInDiskCacheSync(uri) }

        load()
        MPImageLoaderManager.clearAllCaches()
        assertFalse(MPImageLoaderManager.isInBitmapCache(uri))
        waitUntil { !MPImageLoaderManager.isInDiskCacheSync(uri) }
    }
}
