/*
 * Runs the real HomeRepository and view models against the local backend that AppTestBase starts.
 * Repository reads block through blockingFirst, while view-model actions are awaited through
 * outcome, which polls the main looper. The backend keeps its state between tests, so each test
 * first drives the server into a known state, such as not praised or not followed. The follow and
 * header tests log out in finally so later tests start as a visitor.
 */
package com.eltator.yueshan

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.base.network.MPApiThrowable
import com.eltator.yueshan.base.network.Resource
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.HomeService
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.data.entity.FollowEvent
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.eltator.yueshan.home.viewmodels.PlayerViewModel
import com.eltator.yueshan.home.viewmodels.PlayerViewModelFactory
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The backend rules the screens rest on, through HomeRepository and the view models. */
@RunWith(RobolectricTestRunner::class)
class BackendRulesTest : AppTestBase() {
    /**
     * A getter, so every use calls HomeRepository.getInstance again, built the same way as in the
     * view-model factories.
     */
    private val repo
        get() = HomeRepository.getInstance(RetrofitManager.getInstance(0).createService(HomeService::class.java), app)

    /**
     * Reads the server's current video detail synchronously; the !! makes an empty answer fail the
     * test at once.
     */
    private fun video(maskId: String) = repo.avDetail(maskId).blockingFirst()!!.getJSONObject("data")

    /**
     * A random code makes each call a fresh login; it is bound to the app's own mp_uuid so the
     * returned data can become the app's user.
     */
    private fun login(): JSONObject = repo.userLogin(JSONObject().apply {
        put("code", UUID.randomUUID().toString())
        put("mp_uuid", MainApplication.appState.getMPUUid())
    }).blockingFirst()!!.getJSONObject("data")

    /** Runs [request] and waits for the SUCCESS or ERROR it leaves in [state]. */
    private fun <T> outcome(state: MutableLiveData<Resource<T>>, request: () -> Unit): Resource<T> {
        // Cleared first, so a SUCCESS or ERROR left by the previous request cannot end the wait at
        // once.
        state.value = null
        request()
        // Null and any other state keep waiting; waitUntil fails the test after 10 s.
        waitUntil { state.value?.state.let { it == Resource.SUCCESS || it == Resource.ERROR } }
        return state.value!!
    }

    /**
     * Only for ERROR results; if the error is not an MPApiThrowable the cast throws and the test
     * fails.
     */
    private fun code(r: Resource<*>) = (r.error as MPApiThrowable).errorCode

    class FollowEvents {
        /**
         * Synchronized because the event may be posted from a background thread while the test
         * thread reads the list.
         */
        val got: MutableList<FollowEvent> = java.util.Collections.synchronizedList(mutableListOf())
        @Subscribe
        fun on(event: FollowEvent) {
            got += event
        }
    }

    @Test
    fun praiseTwiceIsAlreadyPraisedAndCancelTwiceIsNotPraised() {
        val vm = PlayerViewModelFactory().create(PlayerViewModel::class.java)
        vm.data = video("vC3p7")
        val v = vm.data!!.getJSONObject("video")
        fun serverCount() = video("vC3p7").getJSONObject("video").getIntValue("praise_count")
        // The result is ignored: this only clears a praise left by an earlier run.
        outcome(vm.likeState) { vm.avCancelPraise("vC3p7") } // whoever calls, start from not praised
        val count = serverCount()
        // Seeded from the server so the view model's own count can be compared with the server's
        // after each call.
        vm.likeCount.set(count)

        assertEquals(Resource.SUCCESS, outcome(vm.likeState) { vm.avPraise("vC3p7") }.state)
        assertEquals(count + 1, vm.likeCount.get())
        assertEquals(count + 1, serverCount())
        // Set before the repeat praise; the asserts below show that the 100002 answer clears it,
        // marks the video praised and leaves both counts alone.
        vm.startLike.set(true)
        assertEquals(100002, code(outcome(vm.likeState) { vm.avPraise("vC3p7") }))
        assertTrue(v.getBooleanValue("user_praise"))
        assertEquals(count + 1, vm.likeCount.get())
        assertEquals(count + 1, serverCount())
        assertFalse(vm.startLike.get())

        assertEquals(Resource.SUCCESS, outcome(vm.likeState) { vm.avCancelPraise("vC3p7") }.state)
        assertEquals(count, serverCount())
        // Forced to true locally so the 100003 answer is seen to set it back to false.
        v["user_praise"] = true
        assertEquals(100003, code(outcome(vm.likeState) { vm.avCancelPraise("vC3p7") }))
        assertFalse(v.getBooleanValue("user_praise"))
        assertEquals(count, vm.likeCount.get())
        assertEquals(count, serverCount())
    }

    @Test
    fun followNeedsLoginAndRepeatsAreHandled() {
        val vm = MainViewModelFactory().create(MainViewModel::class.java)
        val author = video("vB2m4").getJSONObject("author").getLong("id")
        fun followedOnServer() = repo.userInfo(author).blockingFirst()!!.getJSONObject("data").getBooleanValue("have_followed")
        val events = FollowEvents().also { EventBus.getDefault().register(it) }
        try {
            // Logged out, the follow must come back as an ERROR with the login prompt and post no
            // FollowEvent.
            UserAction.logout()
            val refused = outcome(vm.getFollowState()) { vm.userFollow(author) }
            assertEquals(Resource.ERROR, refused.state)
            assertEquals("请先登录", refused.error!!.message)
            assertTrue(events.got.isEmpty())

            UserAction.setUserData(login())
            // Result ignored; the events it may post are cleared next, so the final list covers
            // only the four calls after it.
            outcome(vm.getFollowState()) { vm.userCancelFollow(author) } // start from not followed
            events.got.clear()
            assertEquals(Resource.SUCCESS, outcome(vm.getFollowState()) { vm.userFollow(author) }.state)
            assertTrue(followedOnServer())
            assertEquals(100006, code(outcome(vm.getFollowState()) { vm.userFollow(author) }))
            assertTrue(followedOnServer())
            assertEquals(Resource.SUCCESS, outcome(vm.getFollowState()) { vm.userCancelFollow(author) }.state)
            assertFalse(followedOnServer())
            assertEquals(100007, code(outcome(vm.getFollowState()) { vm.userCancelFollow(author) }))
            // Each repeat still tells every screen the state it found.
            assertEquals(listOf(true to author, false to author), events.got.map { it.followed to it.authorId })
        } finally {
            EventBus.getDefault().unregister(events)
            UserAction.logout()
        }
    }

    @Test
    fun requestsCarryTheAppHeadersAndAJwtHeaderReplacesTheToken() {
        // Uses the app's own OkHttp client so its interceptors run; response.request() is the
        // request as finally sent, headers included, and use closes the response.
        fun sent() = RetrofitManager.getInstance(0).client
            .newCall(Request.Builder().url(Backend.server.baseUrl() + "av/feed").build()).execute()
            .use { it.request() }
        try {
            // A stale value stored first shows that the login answer overwrites it.
            UserAction.setToken("stale")
            // The login answer's jwt header replaces the stored token before anything stores the body.
            val token = login().getString("token")
            assertEquals(token, UserAction.getToken())
            val request = sent()
            assertEquals("Bearer $token", request.header("Authorization"))
            assertEquals(UserAction.getUserId(), request.header("uid"))
            assertEquals(MainApplication.appState.getMPUUid(), request.header("mpuuid"))
            assertEquals(app.packageName, request.header("package"))
            assertEquals(MainApplication.appState.appVersion, request.header("version"))
            assertEquals(MainApplication.appState.getMPContext(), request.header("MPCONTEXT"))

            // After logout the header is left out entirely rather than sent empty.
            UserAction.logout()
            assertNull(sent().header("Authorization"))
        } finally {
            UserAction.logout()
        }
    }
}
