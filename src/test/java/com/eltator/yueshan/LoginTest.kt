/*
 * Drives the WeChat login flow under Robolectric, from opening the login sheet to the toast that
 * reports the result. The sheet is opened from the my icon or the player's follow button, and its
 * WeChat button is tapped. WeChat's answer comes from the intent that tap starts, or from a
 * SendAuth response built by hand, fed to a freshly built WXEntryActivity. The helpers share the
 * launched activity in `main` and the time of the last follow tap, so each test must call
 * startLoggedOut first. Started activities and toasts are consumed as they are read, so each later
 * check sees only what happened since.
 */
package com.eltator.yueshan

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.eltator.yueshan.home.LoginFragment
import com.eltator.yueshan.home.MainActivity
import com.eltator.yueshan.home.MainFragment
import com.eltator.yueshan.home.MyInfoActivity
import com.eltator.yueshan.home.PlayerFragment
import com.eltator.yueshan.home.data.UserAction
import com.eltator.yueshan.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The WeChat login sheet, its HUD and toasts, and what waits on the login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestBase() {
    private lateinit var main: MainActivity
    /**
     * Looked up again on each access, so it always returns whichever MainFragment is attached now.
     */
    private val mainFragment get() = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()
    /**
     * The page on screen; first throws if no PlayerFragment is resumed.
     */
    private val player get() = mainFragment.childFragmentManager.fragments.filterIsInstance<PlayerFragment>().first { it.isResumed }
    /**
     * The !! throws if the page's data has not loaded yet.
     */
    private val authorFollowed get() = player.mViewModel.data!!.getJSONObject("author").getBooleanValue("have_followed")
    /**
     * Zero before the first tap, so 0 + 850 - now is negative and the first tap does not wait.
     */
    private var lastFollowTap = 0L

    private fun startLoggedOut() {
        // Without a token, the follow button and the my icon open the login sheet.
        UserAction.logout()
        main = launchMain()
        // The follow button and authorFollowed need a resumed page.
        waitUntil { mainFragment.childFragmentManager.fragments.any { it is PlayerFragment && it.isResumed } }
        // Drops the launch's own activity starts, so startedActivities later returns only those
        // caused by the login.
        shadowOf(app).clearNextStartedActivities()
    }

    /** The player's follow button keeps one tap per 800 ms. */
    private fun tapFollow() {
        // Example: last tap at 10000 ms and now 10300 ms gives a 550 ms wait, so taps land 850 ms
        // apart, 50 ms beyond the button's 800 ms window.
        val wait = lastFollowTap + 850 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        lastFollowTap = System.currentTimeMillis()
        player.fragmentPlayerBinding.follow.performClick()
        idleFor(100)
    }

    /**
     * Null when host has no sheet under the tag "Login", which assertClosed relies on.
     */
    private fun sheet(host: Fragment) = host.childFragmentManager.findFragmentByTag("Login") as LoginFragment?

    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Text of every dialog still showing; this is where the login HUD's text is found.
     */
    private fun dialogTexts() =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { visibleTexts(it.window!!.decorView) }

    /** Taps the sheet's WeChat button; returns the answer the WeChat stand-in sends to WXEntryActivity. */
    private fun tapWeChat(host: Fragment): Intent {
        // The !! throws unless the sheet is open on host.
        sheet(host)!!.requireView().findViewById<View>(R.id.login_wechat).performClick()
        idleFor(100)
        // The HUD must be up while WeChat's answer is awaited.
        assertTrue(dialogTexts().contains("正在登录中..."))
        // Draining the queue also discards any other start; single fails unless exactly one
        // WXEntryActivity start was queued.
        return startedActivities().single { it.component?.className == WXEntryActivity::class.java.name }
    }

    /**
     * Returns the created activity so callers can check that it finishes.
     */
    private fun answer(intent: Intent) = Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()

    private fun awaitToast(text: String) {
        waitUntil { ShadowToast.getTextOfLatestToast() == text }
        // Cleared so a later awaitToast with the same text cannot match this toast.
        ShadowToast.reset()
    }

    private fun assertClosed(host: Fragment) {
        // Lets the sheet's dismissal and the HUD's closing run before checking.
        idleFor(100)
        assertNull(sheet(host))
        assertFalse(dialogTexts().contains("正在登录中..."))
    }

    @Test
    fun myIconLogsInWithWeChatThenOpensMyPage() {
        startLoggedOut()
        mainFragment.requireView().findViewById<View>(R.id.my_icon).performClick()
        idleFor(100)
        assertTrue(visibleTexts(sheet(mainFragment)!!.dialog!!.window!!.decorView).contains("登录后查看我的主页"))
        val entry = answer(tapWeChat(mainFragment))
        // WXEntryActivity finishes itself once it has passed the answer on.
        assertTrue(entry.isFinishing)

        awaitToast("登录成功!")
        assertTrue(UserAction.getToken().isNotEmpty())
        assertTrue(UserAction.getUserId().isNotEmpty())
        assertTrue(UserAction.getName().startsWith("微信用户"))
        assertTrue(UserAction.getAvatar().startsWith("http"))
        assertClosed(mainFragment)
        // MyInfoActivity is the only start, because startLoggedOut cleared the earlier ones.
        assertEquals(listOf(MyInfoActivity::class.java.name), startedActivities().map { it.component?.className })
    }

    @Test
    fun cancelledOrFailedLoginLeavesNothingWaitingAndFollowResumesOnce() {
        startLoggedOut()
        val followed = authorFollowed

        // Cancelled in WeChat: its toast, the sheet closes, the follow no longer waits.
        tapFollow()
        tapWeChat(player)
        // errCode -2 is WeChat's user-cancelled code; this path builds no intent and calls onResp
        // directly.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { errCode = -2 })
        awaitToast("取消登录")
        assertClosed(player)

        // A login from the my icon now opens only the my page; the cancelled follow stays undone.
        mainFragment.requireView().findViewById<View>(R.id.my_icon).performClick()
        idleFor(100)
        // Kept so the same answer can be sent again and refused.
        val used = tapWeChat(mainFragment)
        answer(used)
        awaitToast("登录成功!")
        assertEquals(listOf(MyInfoActivity::class.java.name), startedActivities().map { it.component?.className })
        // The cancelled follow did not run on this later login.
        assertEquals(followed, authorFollowed)

        // Logged out again, a follow whose login fails (the backend refuses a used code) is dropped.
        UserAction.logout()
        tapFollow()
        tapWeChat(player)
        // The answer already used, replayed.
        answer(used)
        awaitToast("登录失败")
        assertClosed(player)
        assertTrue(UserAction.getToken().isEmpty())

        // A follow that waited on a successful login runs once, and the my page does not open.
        tapFollow()
        answer(tapWeChat(player))
        awaitToast("登录成功!")
        // Only the follow that waited on this login changes the state.
        waitUntil { authorFollowed != followed }
        // Logging in from follow opens no page.
        assertTrue(startedActivities().isEmpty())
        assertClosed(player)
    }
}
