/*
 * Exercises the share sheet of the feed's visible PlayerFragment. start launches the main screen
 * and waits for a resumed player page. openSheet taps the share icon or count and returns the
 * ShareFragment tagged "share", and choose clicks the row holding a given label. Each choice is
 * checked by its effect (clipboard, chooser intent or an intent toward WeChat), by the
 * report/share record the backend stored with the medium and video id, and, for WeChat, by the
 * reply fed back through WXEntryActivity. lastTaps lasts for a whole test, so repeated taps on one
 * control wait out its throttle.
 */
package com.eltator.yueshan

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltator.ivwen.mptools.FileUtils
import com.eltator.yueshan.base.share.MPShareService
import com.eltator.yueshan.base.share.ShareFragment
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.MainFragment
import com.eltator.yueshan.home.PlayerFragment
import com.eltator.yueshan.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The share sheet of a feed page and its four ways to share. */
@RunWith(RobolectricTestRunner::class)
class ShareTest : AppTestBase() {
    private lateinit var main: MainActivity
    private lateinit var page: PlayerFragment
    /**
     * Read again on each access, so it always follows the page's current model data; !! throws
     * until that data has loaded.
     */
    private val video get() = page.mViewModel.data!!.getJSONObject("video")
    /**
     * Keyed by control, since the icon and the count each throttle their own taps.
     */
    private val lastTaps = HashMap<View, Long>()


    private fun start() {
        main = launchMain()
        waitUntil {
            main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()?.childFragmentManager
                ?.fragments?.any { it is PlayerFragment && it.isResumed } == true
        }
        page = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PlayerFragment>().single { it.isResumed }
        // Drops intents recorded during launch, so later peeks and pops see only those that the
        // shares start.
        shadowOf(app).clearNextStartedActivities()
    }

    /** Taps the share icon or count (each lets one tap through per 800 ms); returns the sheet. */
    private fun openSheet(control: View): ShareFragment {
        // 850 is the 800 ms throttle plus a margin. For example, a last tap at t=1000 and now at
        // 1300 gives a wait of 550, so the sleep lasts until 1850. A control never tapped uses 0,
        // which gives a negative wait and no sleep.
        val wait = (lastTaps[control] ?: 0L) + 850 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        lastTaps[control] = System.currentTimeMillis()
        control.performClick()
        idleFor(100)
        return page.childFragmentManager.findFragmentByTag("share") as ShareFragment
    }

    private fun labels(sheet: ShareFragment) = visibleTexts(sheet.dialog!!.window!!.decorView)

    private fun choose(sheet: ShareFragment, label: String, idle: Boolean = true) {
        // Searches the view tree depth first and returns the first TextView whose text equals the
        // label, or null.
        fun find(v: View): View? = if (v is TextView && v.text == label) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(sheet.dialog!!.window!!.decorView)!!.parent as View).performClick()
        // With idle false the caller can look at state before the queued work runs.
        if (idle) idleFor(100)
    }

    /** Waits until the share has reached WeChat (after its thumbnail download). */
    private fun awaitWeChat() = waitUntil { shadowOf(app).peekNextStartedActivity() != null }

    /** Waits for report/share from this page with medium, beyond the `before` first ones. */
    private fun assertReported(before: Int, medium: String) {
        // Polls, because the report is sent asynchronously. Only the newest record is then checked
        // against the medium and the current video's id.
        waitUntil { Backend.server.stored("report/share").size > before }
        val report = Backend.server.stored("report/share").last()
        assertEquals(medium, report.getString("source"))
        assertEquals(video.getLongValue("id"), report.getLongValue("video_id"))
    }

    /** The answer the WeChat stand-in sent to WXEntryActivity for the share just made. */
    private fun weChatAnswer(): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == WXEntryActivity::class.java.name }

    /**
     * Thumbnails are the .jpg files in the disk cache directory; orEmpty covers listFiles
     * returning null when the directory is missing.
     */
    private fun thumbnails() = File(FileUtils.getDiskCacheDir(app)).listFiles { f -> f.name.endsWith(".jpg") }.orEmpty()

    @Test
    fun shareSheetCopiesOpensOtherAppsAndSharesToWeChat() {
        start()
        val url = video.getJSONObject("share_info").getString("url")
        val title = video.getJSONObject("share_info").getString("title")

        var sheet = openSheet(page.fragmentPlayerBinding.shareIcon)
        // The cancel row is filtered out, so only the four share targets are compared, in order.
        assertEquals(listOf("朋友圈", "微信好友", "复制链接", "其他"), labels(sheet).filter { it != "取消" })
        var reports = Backend.server.stored("report/share").size
        choose(sheet, "复制链接")
        assertEquals(url, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertTrue(ShadowToast.showedToast("链接已复制到剪贴板"))
        // reports++ passes the current count and then raises it for the next share.
        assertReported(reports++, "copy")

        sheet = openSheet(page.fragmentPlayerBinding.shareCount)
        choose(sheet, "其他")
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("分享到", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is the title, two spaces and the share url with "&from=other" appended.
        assertEquals("$title  $url&from=other", send.getStringExtra(Intent.EXTRA_TEXT))
        assertReported(reports++, "other")

        // WeChat friend: the cover thumbnail is downloaded, the tagged page goes to WeChat, and its answer counts.
        val shares = page.mViewModel.shareCount.get()
        sheet = openSheet(page.fragmentPlayerBinding.shareIcon)
        choose(sheet, "微信好友", idle = false)
        // The thumbnail downloads off the main thread: the tap returns before WeChat is asked.
        assertNull(shadowOf(app).peekNextStartedActivity())
        awaitWeChat()
        // Not incremented, since this is the last report checked in this test.
        assertReported(reports, "wechat")
        // The friend share tags the url with group_singlemessage in three parameters.
        assertEquals("$url&utm_source=group_singlemessage&from=group_singlemessage&first_share_to=group_singlemessage",
            MPShareService.instance.currShareData!!.url)
        // Exactly one thumbnail is cached, and it decodes as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(thumbnails().single().path))
        // Handing the recorded reply intent to WXEntryActivity completes the share. Success shows
        // a toast and raises the count once the looper runs.
        Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer()).create()
        assertTrue(ShadowToast.showedToast("分享成功"))
        idleFor(100)
        // For example, 7 shares before gives "8" after.
        assertEquals((shares + 1).toString(), page.fragmentPlayerBinding.shareCount.text.toString())
    }

    @Test
    fun timelineShareAndCancelledOrFailedAnswersShowTheirToastAndCountNothing() {
        start()
        // Kept as text and compared unchanged at the end, since neither a cancelled nor a failed
        // answer counts.
        val shares = page.fragmentPlayerBinding.shareCount.text.toString()
        val reports = Backend.server.stored("report/share").size

        choose(openSheet(page.fragmentPlayerBinding.shareIcon), "朋友圈")
        assertReported(reports, "timeline")
        assertTrue(MPShareService.instance.currShareData!!.url.endsWith("&utm_source=timeline&from=timeline&first_share_to=timeline"))
        awaitWeChat()
        weChatAnswer()
        // The reply goes straight to onResp. weChatAnswer only pops the recorded intent so it does
        // not linger for the next share.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(SendMessageToWX.Resp().apply { errCode = -2 })
        assertTrue(ShadowToast.showedToast("取消分享"))

        choose(openSheet(page.fragmentPlayerBinding.shareCount), "微信好友")
        awaitWeChat()
        weChatAnswer()
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(SendMessageToWX.Resp().apply { errCode = -1 })
        // The failure toast carries a code after the colon.
        assertTrue(ShadowToast.showedToast("分享失败：1004"))
        idleFor(100)
        // Both answers leave the count as it was.
        assertEquals(shares, page.fragmentPlayerBinding.shareCount.text.toString())
    }

    @Test
    fun aThumbnailThatFailsToDownloadIsNotKeptAndTheLinkGoesWithoutIt() {
        start()
        // An answer that breaks off: its length promises 1000 bytes, 10 come, then the connection closes.
        val cut = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The thread serves a single connection and then closes it.
        thread { cut.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".toByteArray()) } }
        // Two failing covers: a path the backend does not serve, and the answer that is cut short.
        for (cover in listOf(Backend.server.baseUrl() + "img/missing.png", "http://127.0.0.1:${cut.localPort}/cover.png")) {
            video["cover_url"] = cover
            choose(openSheet(page.fragmentPlayerBinding.shareIcon), "微信好友")
            awaitWeChat()
            weChatAnswer()
            // Neither leaves a .jpg in the cache, while awaitWeChat shows the share still reached
            // WeChat.
            assertTrue(thumbnails().isEmpty())
        }
        // Frees the port once both covers have been tried.
        cut.close()
    }
}
