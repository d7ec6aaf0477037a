// Stand-in for the analytics SDK's UMConfigure (com.umeng.commonsdk), whose served build reports
// to its maker's servers. Only the called members; it reports nowhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
