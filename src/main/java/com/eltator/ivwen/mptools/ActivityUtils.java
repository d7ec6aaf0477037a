package com.eltator.ivwen.mptools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Builds an SMS compose screen for a number; nothing opens when the platform rejects the number.
 */
public class ActivityUtils {
    public static void doSendSMSTo(Activity activity, String phoneNumber, String message) {
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", message);
        activity.startActivity(intent);
    }

}
