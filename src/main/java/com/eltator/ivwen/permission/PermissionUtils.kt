/*
 * Checks one runtime permission through ContextCompat and compares the result with
 * PERMISSION_GRANTED, so any other answer counts as not held.
 */
package com.eltator.ivwen.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    /**
     * Whether the app currently holds permission.
     */
    fun isHasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
