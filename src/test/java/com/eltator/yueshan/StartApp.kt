package com.eltator.yueshan

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.eltator.yueshan.home.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        visibleTexts(activity.window.decorView, onScreen = true).forEach { println("  $it") }
        savePng(activity, File("target/screens/$name.png"))
        println("  saved target/screens/$name.png")
        // Dialogs (e.g. the policy consent) have windows of their own.
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
            f.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { d ->
                val window = d.dialog?.window ?: return@forEach
                println("  [dialog ${d.javaClass.simpleName}]")
                visibleTexts(window.decorView).forEach { println("    $it") }
            }
        }
    }

    @Test
    fun start() {
        println("backend: ${Backend.server.baseUrl()}")
        val splash = launchSplash()
        show("1-splash", splash)
        idleFor(2000)
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitUntil(15000) { visibleTexts(main.window.decorView).size > 2 }
        show("2-main", main)
    }
}
