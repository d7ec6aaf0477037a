package com.eltator.ivwen.mptools

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * Focuses view and asks for the soft keyboard on it. Does nothing when view is null.
     */
    fun showKeyBoard(activity: Activity?, view: View?) {
        if (view == null) return
        view.requestFocus()
        inputMethodManager(activity, view)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the soft keyboard from view's window, or from the activity's focused view when view
     * is null.
     */
    fun closeKeyBoard(activity: Activity?, view: View?) {
        val target = view ?: activity?.currentFocus ?: return
        inputMethodManager(activity, target)?.hideSoftInputFromWindow(target.windowToken, 0)
    }

    private fun inputMethodManager(activity: Activity?, view: View): InputMethodManager? {
        val context: Context = activity ?: view.context
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }
}
