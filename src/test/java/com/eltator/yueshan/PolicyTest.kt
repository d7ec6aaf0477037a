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

/** Job 3: the consent dialog on first launch and the policy page it opens. */
@RunWith(RobolectricTestRunner::class)
class PolicyTest : AppTestBase() {

    private fun FragmentActivity.consent() = supportFragmentManager.fragments.filterIsInstance<MainFragment>()
        .single().childFragmentManager.findFragmentByTag("policy_agree") as PolicyConfirmFragment?

    private fun FragmentActivity.tapInConsent(id: Int) {
        consent()!!.dialog!!.findViewById<View>(id).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun firstLaunchAsksForConsentOpensThePolicyAndAgreeingIsKept() {
        val t0 = System.nanoTime()
        val main = launchMain()
        println("T " + (System.nanoTime()-t0)/1000000 + " line 34")
        assertTrue(main.consent()!!.dialog!!.isShowing)
        println("T " + (System.nanoTime()-t0)/1000000 + " line 35")
        assertTrue("同意" in visibleTexts(main.consent()!!.dialog!!.window!!.decorView))
        println("T " + (System.nanoTime()-t0)/1000000 + " line 36")

        main.tapInConsent(R.id.policy_content)
        println("T " + (System.nanoTime()-t0)/1000000 + " line 38")
        val page = Robolectric.buildActivity(PolicyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        println("T " + (System.nanoTime()-t0)/1000000 + " line 39")
        assertEquals(listOf("用户协议与隐私政策"), visibleTexts(page.window.decorView))
        println("T " + (System.nanoTime()-t0)/1000000 + " line 40")
        val web = page.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0) as WebView
        println("T " + (System.nanoTime()-t0)/1000000 + " line 41")
        assertEquals("file:///android_asset/policy.html", shadowOf(web).lastLoadedUrl)
        println("T " + (System.nanoTime()-t0)/1000000 + " line 42")
        assertTrue(app.assets.open("policy.html").reader().readText().contains("<h1>用户协议与隐私政策</h1>"))
        println("T " + (System.nanoTime()-t0)/1000000 + " line 43")
        page.findViewById<View>(R.id.back).performClick()
        println("T " + (System.nanoTime()-t0)/1000000 + " line 44")
        assertTrue(page.isFinishing)
        println("T " + (System.nanoTime()-t0)/1000000 + " line 45")
        // The dialog is still there under the policy page.
        assertTrue(main.consent()!!.dialog!!.isShowing)
        println("T " + (System.nanoTime()-t0)/1000000 + " line 47")

        main.tapInConsent(R.id.policy_agree)
        println("T " + (System.nanoTime()-t0)/1000000 + " line 49")
        assertNull(main.consent())
        println("T " + (System.nanoTime()-t0)/1000000 + " line 50")
        assertFalse(StoreManager.getMMKVInstance().getBoolean("isPolicyShowed", true))
        println("T " + (System.nanoTime()-t0)/1000000 + " line 51")
        // Next launch: no dialog.
        val again = Robolectric.buildActivity(com.eltator.yueshan.home.MainActivity::class.java).setup().get()
        println("T " + (System.nanoTime()-t0)/1000000 + " line 53")
        assertNull(again.consent())
        println("T " + (System.nanoTime()-t0)/1000000 + " line 54")
    }

    @Test
    fun rejectingTheConsentClosesTheApp() {
        val main = launchMain()
        main.tapInConsent(R.id.policy_reject)
        assertTrue(main.isFinishing)
        assertTrue(StoreManager.getMMKVInstance().getBoolean("isPolicyShowed", true))
    }
}
