/*
 * Checks a feed page of the player: playback and watch reports, the slide and double-tap like
 * guides, liking, and following behind a login. Each test calls start first, which launches
 * MainActivity into `main` and waits for a page's player to reach state 2. pager, feed, pages,
 * current and page(i) read the view tree again on every use, so they follow pages as the pager
 * creates and drops them. Results are checked in three places: on the page's views, in the page's
 * JSON data, and on the backend, which is queried through repo or read from its stored reports.
 */
package com.eltator.yueshan

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.home.LoginFragment
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.MainFragment
import com.eltator.yueshan.home.PlayerFragment
import com.eltator.yueshan.home.adapters.MainAdapter
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.HomeService
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.home.viewmodels.MainViewModel
import com.eltator.yueshan.home.viewmodels.MainViewModelFactory
import com.eltator.yueshan.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Watching, liking and following from a feed page. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest : AppTestBase() {
    /**
     * Duration in ms given to every media file in media(); idling this long plays a video to its
     * end.
     */
    private val length = 60000
    private lateinit var main: MainActivity
    private val pager get() = main.findViewById<ViewPager2>(R.id.pager_player)
    private val feed get() = (pager.adapter as MainAdapter).data
    /**
     * Only fragments that still have a view, so pages whose views were destroyed are skipped.
     */
    private val pages
        get() = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PlayerFragment>().filter { it.view != null }
    /**
     * Throws unless exactly one held page is resumed.
     */
    private val current get() = pages.single { it.isResumed }
    /**
     * The held page whose data sits at index i of the feed; throws unless there is exactly one.
     */
    private fun page(i: Int) = pages.single { feed.indexOf(it.mViewModel.data) == i }
    private fun PlayerFragment.b() = fragmentPlayerBinding
    private fun PlayerFragment.video() = mViewModel.data!!.getJSONObject("video")
    private fun PlayerFragment.author() = mViewModel.data!!.getJSONObject("author")
    /** The loaded animation: each placeholder file names its one layer after itself. */
    private fun anim(v: LottieAnimationView) = v.composition?.layers?.firstOrNull()?.toString()?.lines()?.first()
    /**
     * Same Retrofit service as the app, used to read and change backend state directly.
     */
    private val repo get() = HomeRepository.getInstance(RetrofitManager.getInstance(0).createService(HomeService::class.java), app)
    /**
     * Blocks for the backend's detail of the page's video by mask_id, so checks see server state,
     * not the page's copy.
     */
    private fun backendVideo(f: PlayerFragment) = repo.avDetail(f.video().getString("mask_id")).blockingFirst()!!.getJSONObject("data")


    @Before
    fun media() {
        // Media ids 1 to 8 each get MediaInfo(60000, 0), a 60 s length with no preparation delay,
        // so every player can prepare.
        for (id in 1..8) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${Backend.server.baseUrl()}media/$id.mp4"),
                ShadowMediaPlayer.MediaInfo(length, 0))
        }
    }

    /** waitUntil with the clock moving, so scrolls and playback go on. */
    private fun waitMoving(done: () -> Boolean) = waitUntil { idleFor(20); done() }

    private fun start(): PlayerFragment {
        main = launchMain()
        // start and goTo both wait for state 2 on the resumed page.
        waitMoving { pages.any { it.isResumed && it.b().player.currentState == 2 } }
        return current
    }

    private fun goTo(i: Int): PlayerFragment {
        // A smooth scroll, so the clock must keep moving while waiting.
        pager.setCurrentItem(i, true)
        // Done only when the resumed page is the one at index i and its player is in state 2.
        waitMoving { pages.any { it.isResumed && feed.indexOf(it.mViewModel.data) == i && it.b().player.currentState == 2 } }
        return current
    }

    /** Taps (one or two quick taps) at the middle of view; afterDown runs as each finger lands. */
    private fun tap(v: View, times: Int = 1, afterDown: () -> Unit = {}) {
        val x = v.width / 2f
        val y = v.height / 2f
        repeat(times) {
            // The down and up events share this down time, so they form one gesture.
            val t = SystemClock.uptimeMillis()
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            afterDown()
            // Short presses 60 ms apart, so two in a row count as a double tap.
            idleFor(60)
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
            idleFor(60)
        }
    }

    @Test
    fun watchShowsTheItemPlaysPausesOnPageChangeReportsAndAsksFastFeedOnce() {
        val first = start()
        val video = first.video()
        assertTrue(visibleTexts(first.requireView()).containsAll(listOf(first.author().getString("nickname"), video.getString("description"))))
        for ((view, key, zero) in listOf(Triple(first.b().likeCount, "praise_count", R.string.like_btn_zero),
                Triple(first.b().commentCount, "comment_count", R.string.comment_btn_zero),
                Triple(first.b().shareCount, "share_count", R.string.share_btn_zero))) {
            // A count of 0 shows the zero label string; any other count shows the number.
            val n = video.getIntValue(key)
            assertEquals(if (n == 0) app.getString(zero) else n.toString(), view.text.toString())
        }
        // The next page is prepared but silent, under its cover; the playing one shows no cover.
        waitMoving { page(1).b().player.currentState == 5 }
        assertEquals(View.VISIBLE, page(1).b().player.mThumbImage.visibility)
        assertEquals(View.INVISIBLE, first.b().player.mThumbImage.visibility)

        // 3 s of the 60 s video, so the reported progress should be near 3/60 = 0.05, inside
        // 0.04..0.1.
        idleFor(3000)
        val reports = Backend.server.stored("report/play").size
        goTo(1)
        // The left page is paused, rewound and covered; its watch is reported with its progress.
        assertEquals(5, first.b().player.currentState)
        assertEquals(0, first.b().player.currentPositionWhenPlaying)
        assertEquals(View.VISIBLE, first.b().player.mThumbImage.visibility)
        waitUntil { Backend.server.stored("report/play").size > reports }
        val report = Backend.server.stored("report/play").last()
        assertEquals(video.getIntValue("id"), report.getIntValue("video_id"))
        assertEquals("feed", report.getString("path"))
        assertEquals(first.mViewModel.data!!.getString("track_id"), report.getString("track_id"))
        assertEquals(first.mViewModel.data!!.getString("exp_id"), report.getString("exp_id"))
        assertEquals(UserAction.getUserId(), report.getString("user_id"))
        assertTrue(report.toJSONString(), report.getDoubleValue("progress") in 0.04..0.1)

        // A full play asks av/fastFeed once; the replays that follow do not ask again.
        val viewModel = ViewModelProviders.of(main, MainViewModelFactory()).get(MainViewModel::class.java)
        // LiveData hands a new observer its current value first; starting at -1 leaves feedPosts
        // counting only later posts.
        var feedPosts = -1
        viewModel.avData.observeForever { feedPosts++ }
        val size = feed.size
        // Plays the video to its end, which triggers the one fast-feed request.
        idleFor(length.toLong())
        waitUntil { feedPosts == 1 }
        assertTrue(feed.size > size)
        waitMoving { current.b().player.currentState == 2 }
        // A second full play, a replay, must not post again.
        idleFor(length.toLong())
        waitMoving { current.b().player.currentState == 2 }
        goTo(0)
        // Also waits for the report made on leaving page 1, so any late post would be counted
        // before the check.
        waitUntil { Backend.server.stored("report/play").size > reports + 1 }
        assertEquals(1, feedPosts)
    }

    @Test
    fun slideGuideShowsOnceThenTheDoubleLikeGuideOnceAndLetsTheTapThrough() {
        val first = start()
        assertEquals(View.VISIBLE, first.b().avSlideGuide.visibility)
        // Only the first page shows the slide guide.
        assertEquals(View.GONE, page(1).b().avSlideGuide.visibility)
        tap(first.b().avSlideGuide)
        assertEquals(View.GONE, first.b().avSlideGuide.visibility)

        // Only a page made after the slide guide was touched away shows the like guide.
        goTo(1)
        // Page 1 was made before the slide guide went away, so it shows no like guide.
        assertEquals(View.GONE, current.b().avLikeGuide.visibility)
        val third = goTo(2)
        assertEquals(View.VISIBLE, third.b().avLikeGuide.visibility)
        val wasLiked = third.video().getBooleanValue("user_praise")
        // The double tap closes the guide and also reaches the page beneath it.
        tap(third.requireView(), 2)
        assertEquals(View.GONE, third.b().avLikeGuide.visibility)
        waitUntil { third.video().getBooleanValue("user_praise") }
        // Only a page that started unliked proves that the tap itself liked it on the backend.
        if (!wasLiked) assertTrue(backendVideo(third).getJSONObject("video").getBooleanValue("user_praise"))

        // Shown once ever: a new start shows neither.
        main = launchMain()
        // Two pages of the fresh launch are enough to check both guides.
        waitMoving { pages.size >= 2 }
        assertTrue(pages.all { it.b().avSlideGuide.visibility == View.GONE && it.b().avLikeGuide.visibility == View.GONE })
    }

    @Test
    fun likeFromIconUnlikeFromCountAndDoubleTapOnlyLikes() {
        val page = start()
        // Removes the guide so taps reach the page.
        tap(page.b().avSlideGuide)
        val liked = page.video().getBooleanValue("user_praise")
        val count = page.mViewModel.likeCount.get()
        fun assertLiked(on: Boolean) {
            waitUntil { page.video().getBooleanValue("user_praise") == on }
            // Example: liked false and count 5 expect 6 when on, 5 when off; liked true and count
            // 5 expect 5 when on, 4 when off.
            val n = if (on == liked) count else if (on) count + 1 else count - 1
            assertEquals(n.toString(), page.b().likeCount.text.toString())
            assertEquals(n, page.video().getIntValue("praise_count"))
            assertEquals(on, backendVideo(page).getJSONObject("video").getBooleanValue("user_praise"))
        }

        page.b().likeIcon.performClick()
        assertLiked(!liked)
        page.b().likeCount.performClick()
        assertLiked(liked)
        // A page that started liked is liked again after the two toggles; unliking it once more
        // lets the double tap start from unliked.
        if (liked) {
            Thread.sleep(850) // the icon lets one tap through per 800 ms
            page.b().likeIcon.performClick()
            assertLiked(false)
        }
        // A double tap likes (with a heart where it lands); another one does not unlike.
        var hearts = 0
        // Keeps the most likeAnim children seen at any finger down; exactly one heart is expected.
        tap(page.requireView(), 2) { hearts = maxOf(hearts, page.b().likeAnim.childCount) }
        assertLiked(true)
        assertEquals(1, hearts)
        // A second double tap on a liked page keeps it liked.
        tap(page.requireView(), 2)
        idleFor(500)
        assertLiked(true)
    }

    @Test
    fun aRefusedLikePutsTheIconBackAndKeepsTheCount() {
        val page = start()
        val liked = page.video().getBooleanValue("user_praise")
        val count = page.b().likeCount.text.toString()
        // Liked or unliked elsewhere meanwhile: the backend refuses this page's request.
        val flip = JSONObject().fluentPut("mask_id", page.video().getString("mask_id"))
        (if (liked) repo.avCancelPraise(flip) else repo.avPraise(flip)).blockingFirst()

        page.b().likeIcon.performClick()
        waitUntil { ShadowToast.showedToast(if (liked) "还没有赞过" else "已经赞过了") }
        // The icon goes back to the animation for its state before the tap, at progress 0.
        waitUntil { anim(page.b().likeIcon) == if (liked) "av_like" else "av_unlike" }
        assertEquals(0f, page.b().likeIcon.progress)
        // The page's data ends up in the backend's flipped state, yet the count text is unchanged.
        assertEquals(!liked, page.video().getBooleanValue("user_praise"))
        assertEquals(count, page.b().likeCount.text.toString())
    }

    @Test
    fun followWaitsForLoginThenUpdatesEveryPageByTheAuthorAndAvatarOpensTheAuthorPage() {
        // Without a token, follow must open the login sheet.
        UserAction.logout()
        start()
        // A full play brings more of the author's videos; go where another loaded page has the same author.
        idleFor(length.toLong())
        waitMoving { feed.size > 3 }
        var i = 0
        // Steps forward until another held page has the current page's author; the loop has no
        // bound.
        while (pages.none { it !== current && it.author().getLongValue("id") == current.author().getLongValue("id") }) goTo(++i)
        val page = current
        val authorId = page.author().getLongValue("id")
        val followed = page.author().getBooleanValue("have_followed")
        // The next started activity is then the one the WeChat button starts.
        shadowOf(app).clearNextStartedActivities()

        page.b().follow.performClick()
        idleFor(100)
        val sheet = page.childFragmentManager.findFragmentByTag("Login") as LoginFragment
        assertTrue(visibleTexts(sheet.requireView()).contains("登录后关注作者"))
        sheet.requireView().findViewById<View>(R.id.login_wechat).performClick()
        idleFor(100)
        // That intent, given to WXEntryActivity, completes the login, after which the waiting
        // follow runs.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).create()
        waitUntil { page.author().getBooleanValue("have_followed") != followed }
        fun assertFollowed(on: Boolean) {
            val icon = if (on) "user_unfollow" else "user_follow"
            waitUntil {
                // Every held page by the author must show the new state; pages other than the
                // tapped one must also show the matching icon animation.
                pages.filter { it.author().getLongValue("id") == authorId }
                    .all { it.author().getBooleanValue("have_followed") == on && (it === page || anim(it.b().follow) == icon) }
            }
            // Feed entries with no page yet must also carry the new state.
            assertTrue(feed.all { (it as JSONObject).getJSONObject("author").run { getLongValue("id") != authorId || getBooleanValue("have_followed") == on } })
            // The backend agrees with the pages.
            assertEquals(on, repo.userInfo(authorId).blockingFirst()!!.getJSONObject("data").getBooleanValue("have_followed"))
        }
        assertFollowed(!followed)
        Thread.sleep(850) // the follow button lets one tap through per 800 ms
        page.b().follow.performClick()
        assertFollowed(followed)

        page.b().authorAvatar.performClick()
        // The avatar moves the outer pager to its second page, which shows the author's nickname.
        waitMoving { main.mBinding.pagerMain.currentItem == 1 }
        assertTrue(visibleTexts(main.window.decorView).contains(page.author().getString("nickname")))
        main.mBinding.pagerMain.setCurrentItem(0, false)
        waitMoving { main.mBinding.pagerMain.currentItem == 0 }
        // The author's name opens the same page.
        page.b().authorName.performClick()
        waitMoving { main.mBinding.pagerMain.currentItem == 1 }
        assertNotEquals(0, main.mBinding.pagerMain.currentItem)
    }
}
