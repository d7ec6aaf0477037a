// Stand-in for the push service SDK's XGPushManager (com.tencent.android.tpush), which is not
// served here. Only the members the app calls. Nothing is sent anywhere: registering makes a
// device token once and keeps it in the app's SharedPreferences, and the bound account is kept
// next to it.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {

    static final String PREFS = "tpush_stand_in";
    static final String KEY_TOKEN = "token";
    static final String KEY_ACCOUNT = "account";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first registration makes the token (a random UUID as 32 hex digits); later ones keep it,
     * so the device keeps one token across launches.
     */
    public static void registerPush(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_TOKEN, null) == null) {
            String token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
    }

    /**
     * Binding replaces any previously bound account.
     */
    public static void bindAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
    }

    /**
     * Only the account currently bound is removed; another name leaves the binding as it is.
     */
    public static void delAccount(Context context, String account) {
        SharedPreferences prefs = prefs(context);
        if (account != null && account.equals(prefs.getString(KEY_ACCOUNT, null))) {
            prefs.edit().remove(KEY_ACCOUNT).apply();
        }
    }
}
