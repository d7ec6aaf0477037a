// Stand-in for the push service SDK's XGPushConfig (com.tencent.android.tpush), which is not
// served here. Only the members the app calls: the vendor-channel settings are accepted and have
// no effect, and getToken returns the device token XGPushManager.registerPush made.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void enableOppoNotification(Context context, boolean enable) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    /**
     * The token kept by XGPushManager.registerPush; null until the app has registered once.
     */
    public static String getToken(Context context) {
        return XGPushManager.prefs(context).getString(XGPushManager.KEY_TOKEN, null);
    }
}
