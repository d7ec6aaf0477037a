/*
 * Sorts the device's current connection into a short label: it asks ConnectivityManager for the
 * active network and, for mobile links, groups the radio subtype by generation.
 */
package com.eltator.ivwen.mptools

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetworkUtils {
    /**
     * The active connection as "WIFI", "2G", "3G", "4G", "5G" or "UNKNOWN" (another kind, or a
     * mobile generation not listed), and "NONE" with no connection.
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        // A missing manager, no active network, or a network that is not yet connected all give
        // "NONE", so the checks below only ever see a connected network.
        if (info == null || !info.isConnected) {
            return "NONE"
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI"
        }
        // Any type besides Wi-Fi and mobile stops here, so only a mobile link reaches the subtype
        // table below.
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN"
        }
        // info.subtype holds a TelephonyManager network type; for example NETWORK_TYPE_LTE gives
        // "4G", and a value no branch lists falls to else.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "UNKNOWN"
        }
    }
}
