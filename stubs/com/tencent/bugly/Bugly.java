// Stand-in for the crash-report and upgrade SDK's Bugly entry point (com.tencent.bugly), whose
// served build reports to its maker's servers. Only the called member; it reports nowhere.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    /**
     * Does nothing: no crash handler is installed and nothing is sent.
     */
    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }
}
