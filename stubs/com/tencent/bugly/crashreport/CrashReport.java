// Stand-in for the crash-report SDK's CrashReport (com.tencent.bugly.crashreport). Only the
// members the app calls; it reports nowhere: the user id is kept, and caught
// exceptions go to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Logs the exception with the current user id instead of uploading it.
     */
    public static void postCatchedException(Throwable e) {
        Log.w(TAG, "caught exception (user " + userId + ")", e);
    }

    /**
     * Settings passed to Bugly.init.
     */
    public static class UserStrategy {
        private String appVersion;
        private String appChannel;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }
    }

    /**
     * Asked for extra data to attach when a crash is handled.
     */
    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
