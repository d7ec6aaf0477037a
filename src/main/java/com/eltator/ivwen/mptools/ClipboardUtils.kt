/*
 * Reads and writes the text of the first item on the system clipboard through ClipboardManager,
 * catching exceptions around the clipboard calls so callers get null, an empty string or no effect
 * instead. getClipBoardText hands the text to a callback. On Android Q and later with an activity,
 * it defers the read to the activity's decor view queue. Lifecycle callbacks then drop a
 * still-queued read and unregister when that activity is destroyed.
 */
package com.eltator.ivwen.mptools

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

object ClipboardUtils {
    /**
     * Returns the first item's text. It returns null when there is no manager or primary clip,
     * when the first item has no text, or on any exception, including getItemAt on a clip with no
     * items.
     */
    fun readClipboard(context: Context): String? {
        try {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (manager != null && manager.primaryClip != null) {
                var text: CharSequence? = null
                if (manager.primaryClip != null) {
                    if (manager.primaryClip?.getItemAt(0) != null) {
                        val item = manager.primaryClip?.getItemAt(0)
                        text = item?.text
                    }
                }
                return text?.toString()
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * Overwrites a present primary clip with an empty unlabelled text clip; an empty clipboard is
     * left as it is.
     */
    fun setClipboard(context: Context) {
        try {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (manager != null && manager.primaryClip != null) {
                manager.setPrimaryClip(ClipData.newPlainText(null, ""))
            }
        } catch (ignored: Exception) {
        }
    }
    /**
     * Writes text as an unlabelled plain-text clip; any failure is ignored.
     */
    fun setText(context: Context, text: String?) {
        try {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
            }
        } catch (ignored: Exception) { }
    }

    /**
     * With a non-null activity on Q or later, f runs later on the main thread from the decor
     * view's queue. Otherwise f runs before this returns, and a null activity always yields an
     * empty string.
     */
    fun getClipBoardText(activity: Activity?, f:(txt: String)->Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null) {
            getTextFromClipForAndroidQ(activity, f)
        } else {
            f(getTextFromClip(activity))
        }
    }

    // On Android Q+ the clipboard is only readable once the window has focus,
    // so the read is posted to the decor view.
    private fun getTextFromClipForAndroidQ(activity: Activity, f:(txt: String)->Unit) {
        val getClipTask: Runnable = object : Runnable {
            override fun run() {
                try {
                    val cmb = activity
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    if (cmb == null || !cmb.hasPrimaryClip()) {
                        f("")
                        return
                    }
                    val clipData = cmb.primaryClip
                    if (clipData == null || clipData.itemCount < 1) {
                        f("")
                        return
                    }
                    val clipItem = clipData.getItemAt(0)
                    // A first item holding only a URI or intent has null text, which gives an
                    // empty string here.
                    val clipText = clipItem?.text ?: ""
                    f(clipText.toString())
                } catch (e: Exception) {
                    f("")
                }
            }
        }
        // Each call registers its own callback. If the activity is destroyed before the task runs,
        // the task is removed, f is never called, and the callback unregisters itself.
        activity.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                val window = activity.window
                if (window != null) {
                    val decorView = window.decorView
                    if (decorView != null) {
                        decorView.removeCallbacks(getClipTask)
                    }
                }
                activity.unregisterActivityLifecycleCallbacks(this)
            }
        })
        val activityWindow = activity.window
        var activityDecorView: View? = null
        // Keeps the decor view in activityDecorView while testing it; with no window, f gets an
        // empty string at once instead of a posted read.
        if (activityWindow != null && activityWindow.decorView.also {
                activityDecorView = it
            } != null) {
            activityDecorView?.post(getClipTask)
        } else {
            f("")
        }
    }

    /**
     * Synchronous read returning the first item's text, or an empty string for a null context, no
     * clip, no items, empty text or an exception.
     */
    private fun getTextFromClip(context: Context?): String {
        var clipText: String
        clipText = ""
        try {
            val cmb = context
                ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (cmb == null || !cmb.hasPrimaryClip()) {
                return clipText
            }
            val clipData = cmb.primaryClip
            if (clipData == null || clipData.itemCount < 1) {
                return clipText
            }
            val clipItem = clipData.getItemAt(0)
            if (clipItem != null) {
                val itemText: CharSequence = clipItem.text ?: ""
                if (!TextUtils.isEmpty(itemText)) {
                    clipText = itemText.toString()
                }
            }
        } catch (e: Exception) {
        }
        return clipText
    }
}
