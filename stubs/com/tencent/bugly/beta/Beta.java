// Stand-in for the crash-report and upgrade SDK's Beta (com.tencent.bugly.beta): the upgrade
// settings the app assigns. Nothing reads them, since this stand-in never offers an upgrade.
package com.tencent.bugly.beta;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;

    /** Activities on which an upgrade dialog may be shown. */
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
}
