package com.eltator.yueshan

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.eltator.ivwen.storage.IStore
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.HomeService
import com.eltator.yueshan.home.data.UserAction
import com.facebook.drawee.backends.pipeline.Fresco
import com.tencent.android.tpush.XGPushConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The app's start, from the launcher intent to the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartupTest : AppTestBase() {

    /**
     * UserAction keeps the store it first opened for the whole run, so an id stored by an earlier
     * test lives on there; this writes the user id into that same store.
     */
    private fun storeUserId(id: String) {
        val field = UserAction::class.java.getDeclaredField("userPreference\$delegate").apply { isAccessible = true }
        (field.get(null) as Lazy<*>).value.let { it as IStore<*> }.putString("userId", id).commit()
    }

    private fun appsReports() = Backend.server.stored("report/list")

    @Test
    fun startRegistersTheDeviceUploadsAppsAndOpensMainAfterTwoSeconds() {
        storeUserId("")
        val reportsBefore = appsReports().size
        val splash = launchSplash()

        // MainApplication.onCreate set up what the screens rely on.
        assertTrue(Fresco.hasBeenInitialized())
        assertTrue(MainApplication.appState.getMPUUid().isNotEmpty())
        assertNotNull(XGPushConfig.getToken(app))

        waitUntil { UserAction.getUserId().isNotEmpty() && appsReports().size > reportsBefore }
        // The stored id is the one the backend keeps for this device.
        val repo = HomeRepository.getInstance(RetrofitManager.getInstance(0).createService(HomeService::class.java), app)
        val deviceId = repo.userRegister(JSONObject().apply { put("mp_uuid", MainApplication.appState.getMPUUid()) })
            .blockingFirst()!!.getJSONObject("data").getString("id")
        assertEquals(deviceId, UserAction.getUserId())
        val apps = appsReports().last().getJSONArray("list").map { it as JSONObject }
        assertTrue(apps.any { it.getString("package_name") == app.packageName && it.getString("version_name") == "0.9.6" })

        // The main screen comes after 2 s, not before.
        idleFor(1900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idleFor(100)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitUntil { visibleTexts(main.window.decorView).isNotEmpty() }
        // A debug build logs the player's states.
        waitUntil { ShadowLog.getLogsForTag("GSYVideoPlayer").any { it.type == Log.INFO } }
    }

    @Test
    fun registeredDeviceKeepsItsIdAndStillUploadsApps() {
        storeUserId("424242")
        val reportsBefore = appsReports().size
        launchSplash()
        waitUntil { appsReports().size > reportsBefore }
        assertEquals("424242", UserAction.getUserId())
        assertFalse(appsReports().last().getJSONArray("list").isEmpty())
    }
}
