/*
 * Covers the author page (UserInfoFragment), my page (MyInfoActivity) and
 * UserVideoListMainActivity against the backend. call sends direct HTTP requests with the current
 * token and mp uuid, both for setup and for reading backend state, and login stores a new user the
 * way the app does. started drains every recorded intent, so tests call it once to clear and again
 * to read only the intents the next tap produced. Grids are paged: the first answer fills 3 items
 * and loadMore pulls the 4th through the refresh layout. Tapping an item opens the video list with
 * the from and videoIndex extras.
 */
package com.eltator.yueshan

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.home.LoginFragment
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.MainFragment
import com.eltator.yueshan.home.MyInfoActivity
import com.eltator.yueshan.home.PlayerFragment
import com.eltator.yueshan.home.SettingsActivity
import com.eltator.yueshan.home.UserInfoFragment
import com.eltator.yueshan.home.UserVideoListMainActivity
import com.eltator.yueshan.home.UserVideoListMainFragment
import com.eltator.yueshan.home.adapters.MainAdapter
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.eltator.yueshan.wxapi.WXEntryActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The author page, my page and the video list screen. */
@RunWith(RobolectricTestRunner::class)
class UserPagesTest : AppTestBase() {

    /** Calls the backend directly (test setup and checks); returns its data object. */
    private fun call(path: String, body: JSONObject? = null, token: String = UserAction.getToken()): JSONObject {
        // The Bearer header is sent even with an empty token, as login does by passing "".
        val request = Request.Builder().url(Backend.server.baseUrl() + path).header("Authorization", "Bearer $token")
            .header("mpuuid", MainApplication.appState.getMPUUid())
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString()))
        val text = OkHttpClient().newCall(request.build()).execute().body()!!.string()
        // Asserts code 0 with the raw answer as the message, so a failure shows the whole
        // response.
        return JSON.parseObject(text).also { assertEquals(text, 0, it.getIntValue("code")) }.getJSONObject("data")
    }

    /** Logs a device's user in the way the app stores a login: user/login's answer to UserAction.setUserData. */
    private fun login(device: String) = UserAction.setUserData(
        call("user/login", JSONObject().fluentPut("code", UUID.randomUUID().toString()).fluentPut("mp_uuid", device), ""))

    /**
     * Each nextStartedActivity pops one intent and gives null when none are left, which ends the
     * sequence; the list therefore empties the queue.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    private fun <T : FragmentActivity> build(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()
    private fun View.grid() = findViewById<RecyclerView>(R.id.user_video_list)
    private fun View.refresh() = findViewById<SmartRefreshLayout>(R.id.user_refresh_layout)
    /**
     * first() throws if no fragment of that class is attached.
     */
    private fun FragmentActivity.fragment(cls: Class<*>) = supportFragmentManager.fragments.first { cls.isInstance(it) }
    /**
     * The holder is null if that row has not been laid out; !! then fails the test.
     */
    private fun tapGridItem(root: View, position: Int) =
        root.grid().findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /** The player page now shown under [host]'s pager. */
    private fun shownPlayer(host: androidx.fragment.app.Fragment) =
        host.childFragmentManager.fragments.filterIsInstance<PlayerFragment>().first { it.isResumed }

    private fun loadMore(root: View, size: Int) {
        // autoLoadMore starts loading the next page; the idle lets it run, and the wait polls for
        // the exact size.
        root.refresh().autoLoadMore()
        idleFor(1000)
        waitUntil { root.grid().adapter!!.itemCount == size }
    }

    /** The main screen, a feed video of author 101 (4 videos), and a tap on its author: page 1 of the pager. */
    private fun openAuthorPage(): Pair<MainActivity, View> {
        val main = launchMain()
        val feed = main.fragment(MainFragment::class.java)
        waitUntil { feed.childFragmentManager.fragments.any { it is PlayerFragment && it.isResumed } }
        val pager = feed.requireView().findViewById<ViewPager2>(R.id.pager_player)
        val data = (pager.adapter as MainAdapter).data
        // Jumps without animation to the first feed item whose author id is 101; first() throws if
        // the feed has none.
        pager.setCurrentItem((0 until data.size).first { data.getJSONObject(it).getJSONObject("author").getLongValue("id") == 101L }, false)
        idleFor(500)
        shownPlayer(feed).fragmentPlayerBinding.authorName.performClick()
        idleFor(1000)
        // Tapping the author name moves the main pager to page 1, where the author page lives.
        assertEquals(1, main.mBinding.pagerMain.currentItem)
        val page = main.fragment(UserInfoFragment::class.java).requireView()
        // The first page of the author's list holds 3 of the 4 videos.
        waitUntil { page.grid().adapter!!.itemCount == 3 }
        return main to page
    }

    @Test
    fun authorPageShowsInfoPagesVideosFollowsAfterLoginAndOpensVideoList() {
        UserAction.logout()
        val (main, page) = openAuthorPage()
        // The grid binds its rows on the next layout pass after the data arrives.
        waitUntil { visibleTexts(page).containsAll(listOf("山间小路", "4个作品", "山里的一场雪", "林间溪水", "山顶看日落")) }
        // Loading more brings the fourth video.
        loadMore(page, 4)
        // Reads the backend's current follow state, so the checks hold whichever state an earlier
        // run left.
        val followed = call("user/home/101").getBooleanValue("have_followed")

        // Logged out, the follow button asks for login first; the follow runs once logged in.
        started()
        page.findViewById<View>(R.id.author_follow).performClick()
        idleFor(100)
        val sheet = main.fragment(UserInfoFragment::class.java).childFragmentManager.findFragmentByTag("Login") as LoginFragment
        sheet.requireView().findViewById<View>(R.id.login_wechat).performClick()
        // Handing that intent to WXEntryActivity completes the login, after which the pending
        // follow runs.
        Robolectric.buildActivity(WXEntryActivity::class.java, started().single()).create()
        // The page takes its next tap from the follow state it was answered, not the backend's.
        val authorInfo = { ViewModelProviders.of(main, MainViewModelFactory()).get(MainViewModel::class.java).userInfoData.value?.data }
        // Waits for both the stored token and the flipped follow state in the page's data.
        waitUntil { UserAction.getToken().isNotEmpty() && authorInfo()?.getBoolean("have_followed") != followed }
        assertEquals(!followed, call("user/home/101").getBooleanValue("have_followed"))
        page.findViewById<View>(R.id.author_follow).performClick()
        // The second tap flips the follow state back to where it started.
        waitUntil { call("user/home/101").getBooleanValue("have_followed") == followed }

        tapGridItem(page, 1)
        val intent = started().single()
        assertEquals(UserVideoListMainActivity::class.java.name, intent.component!!.className)
        assertEquals("user_home", intent.getStringExtra("from"))
        assertEquals(1, intent.getIntExtra("videoIndex", -1))
        // The tap cached the author's loaded list, all 4 videos, under "user_av_list" in the
        // "avlist" store.
        assertEquals(4, JSON.parseArray(StoreManager.getMMKVInstance("avlist").getString("user_av_list", "")).size)
        page.findViewById<View>(R.id.back).performClick()
        idleFor(1000)
        // Back on the author page returns the main pager to page 0.
        assertEquals(0, main.mBinding.pagerMain.currentItem)
    }

    /** My page of a fresh account: the empty state; after 4 likes, the grid, paging, settings and a video. */
    @Test
    fun myPageShowsLikedVideosOrEmptyStateAndOpensSettingsAndVideoList() {
        // A random device gives a new account with no liked videos, so my page first shows the
        // empty state.
        login(UUID.randomUUID().toString())
        val main = launchMain()
        fun openMine(): MyInfoActivity {
            started()
            main.findViewById<View>(R.id.my_icon).performClick()
            return build(MyInfoActivity::class.java, started().single())
        }
        var mine = openMine()
        waitUntil { mine.findViewById<View>(R.id.layout_none_video).visibility == View.VISIBLE }
        assertTrue(visibleTexts(mine.window.decorView).contains(UserAction.getName()))
        mine.findViewById<View>(R.id.back).performClick()
        assertTrue(mine.isFinishing)

        // Liking four videos through the backend fills my page's liked list for the second visit.
        for (maskId in listOf("vA1k9", "vB2m4", "vC3p7", "vD4q2")) call("av/praise", JSONObject().fluentPut("mask_id", maskId))
        mine = openMine()
        val root = mine.window.decorView
        waitUntil { root.grid().adapter!!.itemCount == 3 }
        // With liked videos the empty-state layout is hidden.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.layout_none_video).visibility)
        waitUntil { visibleTexts(root).containsAll(listOf("山顶看日落", "夜跑五公里打卡", "十分钟做一碗葱油面")) }
        loadMore(root, 4)

        mine.findViewById<View>(R.id.settings).performClick()
        // The settings button only records an intent, which is checked by class name.
        assertEquals(SettingsActivity::class.java.name, started().single().component!!.className)
        tapGridItem(root, 2)
        val intent = started().single()
        assertEquals("my_liked", intent.getStringExtra("from"))
        assertEquals(2, intent.getIntExtra("videoIndex", -1))
    }

    @Test
    fun videoListFromAuthorPageStartsAtTappedVideoAndLoadsMoreByAuthor() {
        val (_, page) = openAuthorPage()
        tapGridItem(page, 2)
        // last() takes the newest recorded intent, the one the grid tap started.
        val list = build(UserVideoListMainActivity::class.java, started().last())
        idleFor(500)
        val videos = list.fragment(UserVideoListMainFragment::class.java)
        // Opened from the author page, the list screen's pager holds a single page.
        assertEquals(1, list.mBinding.pagerMain.adapter!!.itemCount)
        // The shown video is the one that was tapped, at index 2.
        assertEquals("山顶看日落", shownPlayer(videos).mViewModel.data!!.getJSONObject("video").getString("description"))
        list.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        idleFor(1000)
        val pager = list.findViewById<ViewPager2>(R.id.pager_player)
        waitUntil { pager.adapter!!.itemCount == 4 }
        list.findViewById<View>(R.id.back_icon).performClick()
        assertTrue(list.isFinishing)
    }

    @Test
    fun videoListFromLikedListHasAuthorPageAndBackReturnsToVideos() {
        login(UUID.randomUUID().toString())
        for (maskId in listOf("vE5r8", "vF6s3", "vG7t5", "vH8u6")) call("av/praise", JSONObject().fluentPut("mask_id", maskId))
        val mine = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        val root = mine.window.decorView
        waitUntil { root.grid().adapter!!.itemCount == 3 }
        tapGridItem(root, 0)
        val list = build(UserVideoListMainActivity::class.java, started().last())
        idleFor(500)
        val videos = list.fragment(UserVideoListMainFragment::class.java)
        // Opened from the liked list, the pager has two pages, the second being the author page.
        assertEquals(2, list.mBinding.pagerMain.adapter!!.itemCount)
        list.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        idleFor(1000)
        waitUntil { list.findViewById<ViewPager2>(R.id.pager_player).adapter!!.itemCount == 4 }

        // Latest like first: the shown video is 山里的一场雪, whose author (101) is on page 1.
        shownPlayer(videos).fragmentPlayerBinding.authorName.performClick()
        idleFor(1000)
        assertEquals(1, list.mBinding.pagerMain.currentItem)
        val author = list.fragment(UserInfoFragment::class.java).requireView()
        waitUntil { visibleTexts(author).contains("4个作品") }
        list.onBackPressed()
        idleFor(1000)
        assertEquals(0, list.mBinding.pagerMain.currentItem)
        // Back on the author page returns to the videos without finishing the activity.
        assertFalse(list.isFinishing)
    }

    @Test
    fun pushVideoShowsOneVideoWithTrackDataAndDraggingTheFooterLeavesToMain() {
        // A fresh process: this activity is the only one.
        MainApplication.createActivityCount = 0
        // These bundle keys show up in the page's data as track_id and feed_type.
        val track = Bundle().apply { putString("__track_id__", "push-track-7"); putString("__feed_type__", "9") }
        val list = build(UserVideoListMainActivity::class.java, Intent(app, UserVideoListMainActivity::class.java)
            .putExtra("from", "push").putExtra("maskId", "vB2m4").putExtra("trackData", track))
        val videos = list.fragment(UserVideoListMainFragment::class.java)
        waitUntil { videos.childFragmentManager.fragments.any { it is PlayerFragment && it.isResumed } }
        val data = shownPlayer(videos).mViewModel.data!!
        assertEquals("十分钟做一碗葱油面", data.getJSONObject("video").getString("description"))
        assertEquals("push-track-7", data.getString("track_id"))
        assertEquals("9", data.getString("feed_type"))
        // The push screen's pager also holds two pages.
        assertEquals(2, list.mBinding.pagerMain.adapter!!.itemCount)
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // False here means a push video has nothing more to load.
        assertFalse(refresh.autoLoadMore())

        started()
        // An upward drag: down at y 800, twelve moves of 50 px every 16 ms up to y 200, then up at
        // 300 ms, pulling the footer.
        val x = refresh.width / 2f
        val t = SystemClock.uptimeMillis()
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 800f, 0))
        for (i in 1..12) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, MotionEvent.ACTION_MOVE, x, 800f - i * 50, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 200f, 0))
        idleFor(500)
        assertTrue(list.isFinishing)
        // Dragging the footer finishes the list and starts MainActivity, and no other activity.
        assertEquals(listOf(MainActivity::class.java.name), started().map { it.component!!.className })
    }

    /** The author page's view made again (its fragment detached and attached) takes each later page once. */
    @Test
    fun authorPageMadeAgainAddsEachLaterPageOnce() {
        val (main, _) = openAuthorPage()
        val author = main.fragment(UserInfoFragment::class.java)
        // Detaching and attaching rebuilds the fragment's view, while the activity-scoped view
        // model keeps its data.
        main.supportFragmentManager.beginTransaction().detach(author).commitNow()
        main.supportFragmentManager.beginTransaction().attach(author).commitNow()
        // Requests author 101's list again. Waiting for at least 4 and then, after idling,
        // asserting exactly 4 shows the page was not added twice.
        ViewModelProviders.of(main, MainViewModelFactory()).get(MainViewModel::class.java).requestUserAVList(101)
        waitUntil { author.requireView().grid().adapter!!.itemCount >= 4 }
        idleFor(500)
        assertEquals(4, author.requireView().grid().adapter!!.itemCount)
    }

    @Test
    fun videoListFromAuthorWithAnEmptyCachedListOpensAndLoadsMore() {
        // An empty cached list, the case where the screen opens with no videos.
        StoreManager.getMMKVInstance("avlist").putString("user_av_list", "[]")
        val list = build(UserVideoListMainActivity::class.java, Intent(app, UserVideoListMainActivity::class.java).putExtra("from", "user_home"))
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // True means a load started even though the list is empty.
        assertTrue(refresh.autoLoadMore())
        idleFor(1000)
        // The state goes back to None when the load ends, and the activity stays open.
        waitUntil { refresh.state == RefreshState.None }
        assertFalse(list.isFinishing)
    }
}
