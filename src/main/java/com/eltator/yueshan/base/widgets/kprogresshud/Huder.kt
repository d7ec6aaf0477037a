package com.eltator.yueshan.base.widgets.kprogresshud

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Shortcuts that build and show a KProgressHUD. Progress HUDs stay until the caller dismisses
 * them; success and warning HUDs dismiss themselves after about a second.
 */
object Huder {

    private const val AUTO_DISMISS_DELAY = 1000L

    interface OnHudDismissListener {
        fun onDismiss()
    }

    /**
     * Spinner over a dimmed screen.
     */
    @JvmStatic
    fun hudProgress(context: Context, label: String?): KProgressHUD =
        KProgressHUD(context).setDim(true).setLabel(label).show()

    /**
     * Spinner without dimming the screen behind it.
     */
    @JvmStatic
    fun hudProgressWithNoDim(context: Context, label: String?): KProgressHUD =
        KProgressHUD(context).setDim(false).setLabel(label).show()

    /**
     * A ✓ mark; the listener is told once the HUD has gone.
     */
    @JvmStatic
    fun hudSuccessWithNoDim(context: Context, label: String?, listener: OnHudDismissListener?): KProgressHUD =
        autoDismiss(KProgressHUD(context).setDim(false).setMark("✓").setLabel(label).show(), listener)

    /**
     * A ! mark that goes away by itself.
     */
    @JvmStatic
    fun hudWarningWithNoDim(context: Context, label: String?): KProgressHUD =
        autoDismiss(KProgressHUD(context).setDim(false).setMark("!").setLabel(label).show(), null)

    private fun autoDismiss(hud: KProgressHUD, listener: OnHudDismissListener?): KProgressHUD {
        Handler(Looper.getMainLooper()).postDelayed({
            hud.dismiss()
            listener?.onDismiss()
        }, AUTO_DISMISS_DELAY)
        return hud
    }
}
