/*
 * Drives the comment sheet of the on-screen video end to end in Robolectric. start logs out and
 * goes from splash to the first resumed PlayerFragment; openSheet taps its comment icon and waits
 * for the list, and row, input and toast read rows, open the input dialog and consume toasts.
 * Other users' logins and comments go straight to the backend through api over HttpURLConnection,
 * so the app sees them only on its next fetch. idleFor advances the main looper's clock for
 * animations, while tapThrottled also sleeps real time between taps.
 */
package com.eltator.yueshan

import android.text.Selection
import android.util.LruCache
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eltator.ivwen.storage.StoreManager
import com.eltator.ivwen.tools.EmojiLayoutView
import com.eltator.ivwen.tools.Emojis
import com.eltator.ivwen.tools.InputBottomBarDialog
import com.eltator.yueshan.base.widgets.inputdialog.CustomCircleNavigator
import com.eltator.yueshan.base.BaseViewHolder
import com.eltator.yueshan.home.CommentFragment
import com.eltator.yueshan.home.LoginFragment
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.MainFragment
import com.eltator.yueshan.home.PlayerFragment
import com.eltator.yueshan.home.adapters.CommentListAdapter
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.wxapi.WXEntryActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** The comment sheet of the video on screen: paging, posting, liking comments and following the author. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class CommentTest : AppTestBase() {
    /**
     * Set by start; every test that touches the app calls start first, otherwise access throws.
     */
    private lateinit var main: MainActivity
    private val mainFragment get() = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()
    /**
     * Re-queried on each use, so it always gives the player resumed now; first throws if none is
     * resumed.
     */
    private val player get() = mainFragment.childFragmentManager.fragments.filterIsInstance<PlayerFragment>().first { it.isResumed }
    private val maskId get() = player.mViewModel.maskId
    /**
     * Wall-clock time of the last throttled tap; 0 lets the first tap through without waiting.
     */
    private var lastTap = 0L

    private fun start() {
        // Logged out before launch so each test starts as a visitor, whatever the previous test
        // left behind.
        UserAction.logout()
        main = launchMain()
        // The pager adds its pages after setup, so this waits until one player is resumed.
        waitUntil { mainFragment.childFragmentManager.fragments.any { it is PlayerFragment && it.isResumed } }
    }

    /** Waits while the looper clock runs, so animations and rebinds go on. */
    private fun await(done: () -> Boolean) = waitUntil { idleFor(20); done() }

    /** Buttons with rxbinding clicks keep one tap per 800 ms. */
    private fun tapThrottled(v: View) {
        // Example: last tap at 1000 ms and now 1300 ms gives 1000 + 850 - 1300 = 550 ms of sleep;
        // the extra 50 ms over 800 is margin.
        val wait = lastTap + 850 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        lastTap = System.currentTimeMillis()
        v.performClick()
        // Lets what the click posts run on the looper before the caller checks.
        idleFor(100)
    }

    /** A POST to the backend as another client would make it; returns the answer's data. */
    private fun api(path: String, body: Map<String, Any>, token: String? = null, device: String? = null): JSONObject {
        // None of the app's headers are added here; only the token and device passed in are sent.
        val c = URL(Backend.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        device?.let { c.setRequestProperty("mpuuid", it) }
        c.outputStream.use { it.write(JSON.toJSONString(body).toByteArray()) }
        // getInputStream throws on an error status, so a refused call fails the test instead of
        // returning data.
        return JSON.parseObject(c.inputStream.readBytes().toString(Charsets.UTF_8)).getJSONObject("data")
    }

    /**
     * Each call is a new login; device is sent as mp_uuid, and the app's own uuid is passed when
     * the app must act as that user.
     */
    private fun login(device: String) = api("user/login", mapOf("code" to UUID.randomUUID().toString(), "mp_uuid" to device))

    private fun openSheet(): CommentFragment {
        tapThrottled(player.fragmentPlayerBinding.commentIcon)
        val sheet = player.childFragmentManager.findFragmentByTag("CommentFragment") as CommentFragment
        // More than one item means comments arrived after the author's row at position 0; a zero
        // comment count also ends the wait.
        await { list(sheet).adapter!!.itemCount > 1 || player.mViewModel.commentCount.get() == 0 }
        return sheet
    }

    private fun list(sheet: CommentFragment) = sheet.requireView().findViewById<RecyclerView>(R.id.comment_list)

    private fun row(sheet: CommentFragment, i: Int): View {
        // Scrolling first makes the holder bound; the !! fails if position i is still not laid
        // out.
        list(sheet).scrollToPosition(i)
        idleFor(50)
        return list(sheet).findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun View.edit() = findViewById<EditText>(R.id.video_options_remark_txt)

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    private fun View.vis(id: Int) = findViewById<View>(id).visibility

    private fun input(sheet: CommentFragment): View {
        // Logged in, this adds the "comment" input dialog; logged out it shows LoginFragment
        // instead, as the posting test checks.
        tapThrottled(sheet.requireView().findViewById(R.id.comment_tv))
        return (sheet.childFragmentManager.findFragmentByTag("comment") as InputBottomBarDialog).requireView()
    }

    private fun toast(text: String) {
        // Waits for this exact text, then resets so a later call cannot match the same toast
        // again.
        waitUntil { ShadowToast.getTextOfLatestToast() == text }
        ShadowToast.reset()
    }

    @Test
    fun sheetShowsAuthorFirstPagesToTheEndAndReportsOnClose() {
        start()
        val count = player.mViewModel.commentCount.get()
        val author = player.mViewModel.data!!.getJSONObject("author")
        // Eleven newer comments from another user: more than one page of 10.
        val writer = login("writer-" + UUID.randomUUID()).getString("token")
        // Posted by another user, so they show as readers' comments; row 1 showing the last one
        // posted means newest first.
        repeat(11) { api("comment/add", mapOf("mask_id" to maskId, "comment" to "新评论$it"), writer) }
        val total = count + 11

        val sheet = openSheet()
        // Seconds at opening; the wait below lets the clock pass this second before the sheet is
        // closed.
        val opened = System.currentTimeMillis() / 1000
        // The title uses the count read before the eleven posts, not the server's new total.
        assertEquals(if (count == 0) "暂无评论" else "${count}条评论", text(sheet.requireView(), R.id.title))
        val bottom = sheet.dialog!!.findViewById<View>(R.id.design_bottom_sheet)
        assertTrue(bottom.height > 0)
        // A peek height equal to the full height means the sheet opens fully, with no half state.
        assertEquals(bottom.height, BottomSheetBehavior.from(bottom).peekHeight)

        // First page: the author's row plus 10 comments, 11 items.
        await { list(sheet).adapter!!.itemCount == 11 }
        val first = row(sheet, 0)
        assertEquals(author.getString("nickname"), text(first, R.id.user_name))
        assertEquals(player.mViewModel.data!!.getJSONObject("video").getString("description"), text(first, R.id.comment_content))
        assertEquals(View.VISIBLE, first.vis(R.id.author_label))
        assertEquals(View.VISIBLE, first.vis(R.id.author_follow))
        assertEquals(View.GONE, first.vis(R.id.comment_like))
        assertEquals("新评论10", text(row(sheet, 1), R.id.comment_content))

        // Pulling up loads older pages until one comes back with one comment or none.
        val refresh = sheet.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The loop ends once autoLoadMore returns false; this private library flag shows when the
        // footer has reached no more data.
        val noMore = com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java
            .getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }
        var loads = 0
        while (refresh.autoLoadMore()) {
            // Guards against an endless loop; for example with count 0, total is 11 and at most 11
            // / 10 + 1 = 2 loads are allowed.
            assertTrue(++loads <= total / 10 + 1)
            val shown = list(sheet).adapter!!.itemCount
            await { refresh.state == RefreshState.None && (list(sheet).adapter!!.itemCount > shown || noMore.getBoolean(refresh)) }
        }
        // Everything is loaded: the author's row plus every comment.
        assertEquals(1 + total, list(sheet).adapter!!.itemCount)
        // Row 11 comes from a later page, since the first page held 新评论10 down to 新评论1.
        assertEquals("新评论0", text(row(sheet, 11), R.id.comment_content))

        // Counted before closing, so the increase picks out the report sent on close.
        val reports = Backend.server.stored("report/page").size
        waitUntil { System.currentTimeMillis() / 1000 > opened }
        sheet.requireView().tap(R.id.close)
        waitUntil { Backend.server.stored("report/page").size > reports }
        assertEquals("view_comment", Backend.server.stored("report/page").last().getString("page"))
    }

    @Test
    fun postingNeedsLoginThenAddsTheCommentUnderTheAuthor() {
        start()
        val count = player.mViewModel.commentCount.get()
        val sheet = openSheet()
        // Still logged out from start, so this opens the login sheet instead of the input dialog.
        tapThrottled(sheet.requireView().findViewById(R.id.comment_tv))
        val loginSheet = sheet.childFragmentManager.findFragmentByTag("Login") as LoginFragment
        assertTrue(visibleTexts(loginSheet.dialog!!.window!!.decorView).contains("登录后参与评论"))
        assertNull(sheet.childFragmentManager.findFragmentByTag("comment"))
        loginSheet.dismiss()

        // Logs in by storing the user data directly, not through the login sheet.
        UserAction.setUserData(login(MainApplication.appState.getMPUUid()))
        var dialog = input(sheet)
        assertEquals("期待你的精彩评论...", dialog.edit().hint)
        // An empty send only shows a toast.
        dialog.tap(R.id.video_options_remark_txt_fin)
        toast("请输入评论")

        dialog = input(sheet)
        dialog.edit().setText("拍得真好")
        dialog.tap(R.id.video_options_remark_txt_fin)
        // The new comment shows at row 1, right below the author's row.
        await { list(sheet).adapter!!.itemCount >= 2 && text(row(sheet, 1), R.id.comment_content) == "拍得真好" }
        await { text(sheet.requireView(), R.id.title) == "${count + 1}条评论" }
        // The player's own video data is updated as well as the sheet title.
        assertEquals(count + 1, player.mViewModel.data!!.getJSONObject("video").getIntValue("comment_count"))
        assertEquals(player.mViewModel.data!!.getJSONObject("author").getString("nickname"), text(row(sheet, 0), R.id.user_name))
    }

    @Test
    fun inputDialogLimitsTextOffersEmojisAndKeepsDraftsFiveMinutes() {
        start()
        // No stored recents, so the panel starts without a recents page.
        StoreManager.getMMKVInstance().putString("latestEmojis", "")
        // Reset here; the end of the test moves it back by more than five minutes to age the
        // draft.
        InputBottomBarDialog.cacheTime = 0
        val sheet = openSheet()
        UserAction.setUserData(login(MainApplication.appState.getMPUUid()))
        var dialog = input(sheet)
        val edit = dialog.edit()
        edit.setText("长".repeat(101))
        // 101 characters are cut to 100, with a toast.
        assertEquals(100, edit.text.length)
        toast("不能超过100字")
        edit.setText("")

        // The emoji panel: one page per set with a dot each; an emoji goes in once, a tool emoji three times.
        dialog.tap(R.id.iv_toggle)
        idleFor(100)
        assertEquals(View.VISIBLE, dialog.vis(R.id.layout_keyboard))
        val pager = dialog.findViewById<ViewPager>(R.id.vp_emojis)
        val dots = { (dialog.findViewById<MagicIndicator>(R.id.indicator_page).navigator as CustomCircleNavigator).circleCount }
        assertEquals(Emojis.defaults.size, pager.adapter!!.count)
        assertEquals(Emojis.defaults.size, dots())
        val emoji = pager.getChildAt(0).findViewById<RecyclerView>(R.id.rv_emojis).getChildAt(0)
        // Text selected backwards (the anchor after the cursor) is replaced like any selection.
        edit.setText("ab")
        // Anchor at 2 and cursor at 0, so the selection runs backwards.
        Selection.setSelection(edit.text, 2, 0)
        emoji.tap(R.id.tv_emoji)
        // The whole "ab" is replaced by the single emoji.
        assertEquals(Emojis.defaults[0][0], edit.text.toString())
        edit.setText("")
        emoji.tap(R.id.tv_emoji)
        val tool = Emojis.defaultTools.split(",")[0]
        dialog.findViewById<RecyclerView>(R.id.gv_emoji).getChildAt(0).tap(R.id.tv_emoji)
        val typed = Emojis.defaults[0][0] + tool + tool + tool
        assertEquals(typed, edit.text.toString())

        // Closed unsent: the draft and the recent emojis come back on reopening.
        dialog.performClick()
        idleFor(100)
        // Stored most recent first, comma separated: the tool emoji was tapped last.
        assertEquals("$tool,${Emojis.defaults[0][0]}", StoreManager.getMMKVInstance().getString("latestEmojis", ""))
        dialog = input(sheet)
        assertEquals(typed, dialog.edit().text.toString())
        dialog.tap(R.id.iv_toggle)
        idleFor(100)
        // Reopened with recents, the panel gains one extra page and one extra dot.
        assertEquals(Emojis.defaults.size + 1, dialog.findViewById<ViewPager>(R.id.vp_emojis).adapter!!.count)
        assertEquals(Emojis.defaults.size + 1, dots())
        assertTrue(visibleTexts(dialog).contains("最近使用"))

        // Five minutes later the draft is gone.
        dialog.performClick()
        idleFor(100)
        // Example: moving it back 5 * 60 * 1000 + 1 = 300001 ms makes the draft one millisecond
        // older than five minutes.
        InputBottomBarDialog.cacheTime -= 5 * 60 * 1000 + 1
        dialog = input(sheet)
        assertEquals("", dialog.edit().text.toString())
    }

    @Test
    fun likeAndUnlikeACommentAndFollowTheServerOnAnEarlierLike() {
        start()
        val writer = login("writer-" + UUID.randomUUID()).getString("token")
        // Posted by another user, so it starts unliked for this device with no visible count.
        val id = api("comment/add", mapOf("mask_id" to maskId, "comment" to "点个赞"), writer).getJSONObject("comment").getLong("id")
        val sheet = openSheet()
        await { text(row(sheet, 1), R.id.comment_content) == "点个赞" }
        val red = ContextCompat.getColor(app, R.color.color_FFF04638)
        val grey = ContextCompat.getColor(app, R.color.color_FF9B9B9B)
        val countView = { row(sheet, 1).findViewById<TextView>(R.id.comment_like_count) }

        // A like shows the count 1 in red; tapping the count view undoes it, hiding the count and
        // greying it.
        tapThrottled(row(sheet, 1).findViewById(R.id.comment_like))
        await { countView().visibility == View.VISIBLE && countView().text.toString() == "1" && countView().currentTextColor == red }
        tapThrottled(countView())
        await { countView().visibility == View.GONE && countView().currentTextColor == grey }

        // Liked meanwhile from elsewhere: the server's 100002 marks it liked, the count stays.
        api("comment/praise", mapOf("id" to id), device = MainApplication.appState.getMPUUid())
        tapThrottled(row(sheet, 1).findViewById(R.id.comment_like))
        toast("已经赞过了")
        await { countView().currentTextColor == red }
        // The local count stays at 0, so the count view stays hidden while turning red.
        assertEquals(View.GONE, countView().visibility)

        // The author's row, bound again to a reader's comment as on recycling, no longer opens the author page.
        val holder = list(sheet).findViewHolderForAdapterPosition(0) as BaseViewHolder
        (list(sheet).adapter as CommentListAdapter).bindViewHolder(holder, 1)
        holder.itemView.tap(R.id.user_name)
        idleFor(500)
        assertTrue(sheet.isAdded)
        // The pager stays on page 0, so no author page was opened.
        assertEquals(0, main.findViewById<ViewPager2>(R.id.pager_main).currentItem)
    }

    @Test
    fun emojiPanelOpenedWithoutARecentsListShowsEmojisUsedLater() {
        val panel = EmojiLayoutView(app)
        // Starts empty and is filled only after init, so the panel must pick up entries added
        // later.
        val recents = LruCache<String, String>(9)
        panel.init(InputBottomBarDialog(), recents, null)
        recents.put(Emojis.defaults[0][0], Emojis.defaults[0][0])
        panel.maybeUpdateViewPager(recents)
        assertEquals(listOf(Emojis.defaults[0][0]), panel.currentLatestDataList)
    }

    @Test
    fun authorRowFollowsAfterLoginAndOpensTheAuthorPage() {
        start()
        val followed = { player.mViewModel.data!!.getJSONObject("author").getBooleanValue("have_followed") }
        val before = followed()
        val sheet = openSheet()
        // Cleared so the next started activity is the one the login tap launches.
        shadowOf(app).clearNextStartedActivities()
        row(sheet, 0).tap(R.id.author_follow)
        idleFor(100)
        val loginSheet = sheet.childFragmentManager.findFragmentByTag("Login") as LoginFragment
        assertTrue(visibleTexts(loginSheet.dialog!!.window!!.decorView).contains("登录后关注作者"))
        loginSheet.requireView().tap(R.id.login_wechat)
        idleFor(100)
        // Creating the WeChat entry activity with that intent completes the login; the follow then
        // goes through with no further tap.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).create()
        toast("登录成功!")
        await { followed() != before }

        // The row is in step with the player: the next tap undoes it.
        row(sheet, 0).tap(R.id.author_follow)
        await { followed() == before }

        row(sheet, 0).tap(R.id.user_name)
        idleFor(500)
        // Tapping the author's name closes the sheet and moves the pager to page 1.
        assertFalse(sheet.isAdded)
        assertEquals(1, main.findViewById<ViewPager2>(R.id.pager_main).currentItem)
    }
}
