package com.eltator.ivwen.mptools

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object AppUtils {
    /**
     * Name of the process this code runs in, looked up by pid among the app's running processes.
     * When the list does not have it, Application.getProcessName answers from P on; below P the
     * result is then null.
     */
    fun getProcessName(context: Context): String? {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.runningAppProcesses?.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
    }
}
