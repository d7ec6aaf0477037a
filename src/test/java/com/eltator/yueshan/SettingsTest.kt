/*
 * Every test starts from a fresh logged-in account. openSettings posts a random code and mp_uuid
 * to the backend's user/login and stores the answer's data through UserAction.setUserData. It then
 * builds MyInfoActivity and follows the intent its settings button records into a
 * SettingsActivity. The helpers tap a view and then idle the looper for 100 ms, read the visible
 * texts of the activity or of the newest dialog, and press AlertDialog buttons. The tests cover
 * the version text, the policy links, the logout and account-cancel confirmations, feedback with
 * its HUD dialogs and stored backend record, and the debug page.
 */
package com.eltator.yueshan

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.home.MyInfoActivity
import com.eltator.yueshan.home.PolicyActivity
import com.eltator.yueshan.home.SettingsActivity
import com.eltator.yueshan.home.SettingsDebugFragment
import com.eltator.yueshan.home.SettingsFragment
import com.eltator.yueshan.home.SettingsOpinionFragment
import com.eltator.yueshan.home.SettingsProfileFragment
import com.eltator.yueshan.home.data.UserAction
import com.tencent.android.tpush.XGPushConfig
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Settings, account, feedback and debug pages, reached from my page's settings button. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestBase() {
    private lateinit var settings: SettingsActivity
    /**
     * Kept as a controller rather than the bare activity so the logout test can pause and resume
     * my page later.
     */
    private lateinit var mine: ActivityController<MyInfoActivity>

    /** Logged in (user/login's answer stored by UserAction.setUserData), my page, then its settings button. */
    @Before
    fun openSettings() {
        // Random values give a new account on each run, so no state carries over between tests.
        val body = JSONObject().fluentPut("code", UUID.randomUUID().toString()).fluentPut("mp_uuid", UUID.randomUUID().toString())
        val answer = OkHttpClient().newCall(Request.Builder().url(Backend.server.baseUrl() + "user/login")
            .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build()).execute()
        UserAction.setUserData(JSON.parseObject(answer.body()!!.string()).getJSONObject("data"))
        mine = Robolectric.buildActivity(MyInfoActivity::class.java).setup()
        mine.get().findViewById<View>(R.id.settings).performClick()
        // nextStartedActivity pops the intent the settings button recorded; building from it gives
        // the settings page the same extras the app would pass.
        settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(mine.get()).nextStartedActivity).setup().get()
    }

    private fun texts() = visibleTexts(settings.window.decorView)
    private fun tap(id: Int) {
        settings.findViewById<View>(id).performClick()
        idleFor(100)
    }

    /**
     * Treats the newest fragment in the manager as the page on top. The cast throws if another
     * type is there, so a bare call to top<...>() works as an assertion.
     */
    private inline fun <reified T : Fragment> top() = settings.supportFragmentManager.fragments.last() as T
    private fun latestDialog() = ShadowDialog.getLatestDialog()
    private fun dialogTexts(dialog: Dialog = latestDialog()) = visibleTexts(dialog.window!!.decorView)
    private fun press(button: Int) {
        (latestDialog() as AlertDialog).getButton(button).performClick()
        idleFor(100)
    }
    /**
     * Gathers texts from every dialog that is still showing, so the progress and result HUDs can
     * be checked together.
     */
    private fun hudTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialogTexts(it) }

    @Test
    fun settingsShowsVersionOpensPoliciesAndLogsOutAfterConfirming() {
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The version is read from the package manager, so the expected text follows the build's
        // versionName.
        assertTrue(texts().containsAll(listOf("设置", "版本 $version")))
        tap(R.id.bg_terms)
        assertEquals(PolicyActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        tap(R.id.bg_privacy)
        assertEquals(PolicyActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // 取消 keeps the user logged in; 确定 logs out and closes settings.
        tap(R.id.logout)
        // Order matters: the message comes first, then the negative and positive buttons.
        assertEquals(listOf("确定退出吗", "取消", "确定"), dialogTexts())
        press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(settings.isFinishing)
        // The negative button keeps the stored token.
        assertTrue(UserAction.getToken().isNotEmpty())
        tap(R.id.logout)
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(settings.isFinishing)
        assertEquals("", UserAction.getToken())
        assertEquals("", UserAction.getName())
        // Back on my page, logged out: it closes too.
        mine.pause().resume()
        assertTrue(mine.get().isFinishing)
    }

    @Test
    fun accountPageShowsUserIdAndCancelsAccountAfterConfirming() {
        tap(R.id.bg_profile)
        top<SettingsProfileFragment>()
        assertTrue(texts().containsAll(listOf("账号", UserAction.getUserId())))
        tap(R.id.bg_cancel)
        assertEquals(listOf("确定注销吗？", "注销后将不可恢复", "取消", "确定"), dialogTexts())
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(settings.isFinishing)
        assertEquals("", UserAction.getToken())
    }

    @Test
    fun feedbackCountsRefusesBlankSubmitsAndShowsHuds() {
        tap(R.id.bg_opinion)
        top<SettingsOpinionFragment>()
        assertTrue(texts().contains("意见反馈"))
        val opinion = settings.findViewById<EditText>(R.id.edit_opinion)
        val submit = settings.findViewById<TextView>(R.id.btn_submit)
        // Counts the stored records before any submit, so the check at the end looks only at the
        // new one.
        val before = Backend.server.stored("feedback/add").size
        assertFalse(submit.isEnabled)

        opinion.setText("   ")
        // The counter counts every character, spaces included: three spaces give "3". Any
        // non-empty text enables submit, even blank text.
        assertEquals("3", settings.findViewById<TextView>(R.id.edit_count).text)
        assertTrue(submit.isEnabled)
        tap(R.id.btn_submit)
        // Whitespace-only text is refused on the device with a toast, so no request is sent.
        assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast())

        // Text the backend takes for blank (a control character): the progress HUD, then the
        // warning HUD, and the text stays.
        opinion.setText("\u0001")
        // Holding the server's lock keeps the request pending, which lets the progress HUD be seen
        // before the answer replaces it.
        synchronized(Backend.server) { // the backend answers once this block is left
            submit.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(hudTexts().contains("正在提交..."))
        }
        // Polls, because the answer arrives on another thread once the lock is released.
        waitUntil { hudTexts().contains("提交失败，请重试") }
        assertFalse(hudTexts().contains("正在提交..."))
        assertEquals("\u0001", opinion.text.toString())

        opinion.setText("播放很流畅")
        settings.findViewById<EditText>(R.id.edit_phone).setText("13800000000")
        settings.findViewById<EditText>(R.id.edit_wechat).setText(" wx_id ")
        submit.performClick()
        waitUntil { hudTexts().contains("提交成功") }
        // The phone is kept as typed and the WeChat id is trimmed: " wx_id " is stored as "wx_id".
        // drop(before).single() fails if the submit stored no record or more than one.
        assertEquals(JSONObject().fluentPut("content", "播放很流畅").fluentPut("phone", "13800000000").fluentPut("wx", "wx_id"),
            Backend.server.stored("feedback/add").drop(before).single())
        // A successful submit clears the text, so the counter returns to "0".
        assertEquals("0", settings.findViewById<TextView>(R.id.edit_count).text)
        // After about a second the feedback page closes and SettingsFragment is back on top.
        idleFor(1100)
        assertTrue(settings.supportFragmentManager.fragments.last() is SettingsFragment)
    }

    @Test
    fun quickTapsOnVersionOpenDebugPageWhichCopiesThePushToken() {
        // Four quick taps, a pause, then one: no debug page.
        repeat(4) { tap(R.id.version) }
        // The 600 ms gap breaks the run of quick taps. The single tap after it and the four taps
        // below make five quick taps, which open the debug page.
        idleFor(600)
        tap(R.id.version)
        assertTrue(settings.supportFragmentManager.fragments.last() is SettingsFragment)
        repeat(4) { tap(R.id.version) }
        top<SettingsDebugFragment>()
        // A push token must exist here; !! fails the test otherwise.
        val token = XGPushConfig.getToken(app)!!
        assertTrue(texts().containsAll(listOf("DEBUG", token)))
        tap(R.id.bg_push_token)
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(token, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Without a push registration there is no token to copy.
        settings.onBackPressed()
        idleFor(600)
        // Clearing these preferences removes the push registration, so getToken returns null, as
        // the next line checks.
        app.getSharedPreferences("tpush_stand_in", Context.MODE_PRIVATE).edit().clear().commit()
        assertNull(XGPushConfig.getToken(app))
        // Five quick taps open the debug page again, this time with no token to show.
        repeat(5) { tap(R.id.version) }
        tap(R.id.bg_push_token)
        // With a null token the copy shows this toast instead of "已复制".
        assertEquals("push token null", ShadowToast.getTextOfLatestToast())
    }
}
