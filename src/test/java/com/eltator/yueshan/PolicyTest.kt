/*
 * Drives the first-launch consent flow with Robolectric. launchMain builds the main screen, whose
 * MainFragment holds a PolicyConfirmFragment tagged "policy_agree" as a child. The helpers find
 * that dialog, click views inside it and idle the main looper so posted work runs before the
 * asserts. Agreeing should remove the fragment and store "isPolicyShowed" as false in the default
 * MMKV store, which a freshly built MainActivity then reads and so shows no dialog. Rejecting
 * should finish the activity and leave the flag reading true.
 */
package com.eltator.yueshan

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.home.MainFragment
import com.eltator.yueshan.home.PolicyActivity
import com.eltator.yueshan.home.PolicyConfirmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The consent dialog on first launch and the policy page it opens. */
@RunWith(RobolectricTestRunner::class)
class PolicyTest : AppTestBase() {

    /**
     * Returns null once the consent fragment is gone, which is how the agree step and the second
     * launch are checked; single() throws unless there is exactly one MainFragment.
     */
    private fun FragmentActivity.consent() = supportFragmentManager.fragments.filterIsInstance<MainFragment>()
        .single().childFragmentManager.findFragmentByTag("policy_agree") as PolicyConfirmFragment?

    private fun FragmentActivity.tapInConsent(id: Int) {
        consent()!!.dialog!!.findViewById<View>(id).performClick()
        // A click can post work such as a dismiss; idling runs it so the caller asserts on the
        // settled state.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun firstLaunchAsksForConsentOpensThePolicyAndAgreeingIsKept() {
        val main = launchMain()
        assertTrue(main.consent()!!.dialog!!.isShowing)
        assertTrue("同意" in visibleTexts(main.consent()!!.dialog!!.window!!.decorView))

        main.tapInConsent(R.id.policy_content)
        // The click only records an intent, and nothing is launched. Building PolicyActivity from
        // that recorded intent is how the page is reached.
        val page = Robolectric.buildActivity(PolicyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(listOf("用户协议与隐私政策"), visibleTexts(page.window.decorView))
        val web = page.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0) as WebView
        assertEquals("file:///android_asset/policy.html", shadowOf(web).lastLoadedUrl)
        // Checks the bundled asset itself, because the WebView shadow records the URL but renders
        // nothing.
        assertTrue(app.assets.open("policy.html").reader().readText().contains("<h1>用户协议与隐私政策</h1>"))
        page.findViewById<View>(R.id.back).performClick()
        assertTrue(page.isFinishing)
        // The dialog is still there under the policy page.
        assertTrue(main.consent()!!.dialog!!.isShowing)

        main.tapInConsent(R.id.policy_agree)
        assertNull(main.consent())
        // The default here is true, so this passes only if agreeing actually wrote false.
        assertFalse(StoreManager.getMMKVInstance().getBoolean("isPolicyShowed", true))
        // Next launch: no dialog.
        val again = Robolectric.buildActivity(com.eltator.yueshan.home.MainActivity::class.java).setup().get()
        assertNull(again.consent())
    }

    @Test
    fun rejectingTheConsentClosesTheApp() {
        val main = launchMain()
        main.tapInConsent(R.id.policy_reject)
        assertTrue(main.isFinishing)
        // With a default of true, this shows that rejecting did not write false.
        assertTrue(StoreManager.getMMKVInstance().getBoolean("isPolicyShowed", true))
    }
}
