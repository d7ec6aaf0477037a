// Stand-in for the video player library's (GSYVideoPlayer) log switch, com.shuyu.gsyvideoplayer.utils.Debuger:
// enable() turns on the player's debug log; errors are always logged.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private static boolean sEnabled = false;

    /** From now on printfLog writes to logcat. */
    public static void enable() {
        sEnabled = true;
    }

    public static void printfLog(String log) {
        if (sEnabled) {
            Log.i(TAG, log);
        }
    }

    public static void printfError(String log, Throwable e) {
        Log.e(TAG, log, e);
    }
}
