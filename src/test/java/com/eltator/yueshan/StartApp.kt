package com.eltator.yueshan

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.DialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start command (README): boots the app from its launcher intent against the backend
 * replacement, lets its own flow run (splash, then the main screen after 2 s), prints the texts
 * of each screen it reaches and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTestBase() {
    private fun show(name: String, activity: Activity) {
        println("== $name (${activity.javaClass.simpleName})")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
        // Dialogs (e.g. the policy consent) have windows of their own.
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
            f.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { d ->
                d.dialog?.window?.decorView?.let { v ->
                    println("  [dialog ${d.javaClass.simpleName}]")
                    visibleTexts(v).forEach { println("    $it") }
                }
            }
        }
        val file = File("target/screens/$name.png")
        savePng(activity, file)
        println("  saved ${file.path}")
    }

    @Test
    fun start() {
        println("backend: ${Backend.server.baseUrl()}")
        val splash = launchSplash()
        show("1-splash", splash)
        idleFor(2000)
        val main = org.robolectric.Robolectric.buildActivity(
            com.eltator.yueshan.home.MainActivity::class.java,
            org.robolectric.Shadows.shadowOf(splash).nextStartedActivity
        ).setup().get()
        waitUntil { Backend.server.stored("report/list").isNotEmpty() || true }
        idleFor(1000)
        waitUntil(15000) { visibleTexts(main.window.decorView).size > 2 }
        show("2-main", main)
    }
}
