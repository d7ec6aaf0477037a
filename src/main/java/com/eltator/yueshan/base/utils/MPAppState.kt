/*
 * Collects a one-time snapshot of device, app, network and carrier details when the object is
 * built, and exposes them as read-only properties. The constructor runs a fixed chain of init
 * steps that fill private or privately-set fields. Later steps read what earlier ones stored: the
 * packed context string needs the screen, version, carrier, SSID and MAC values, and the UUID is
 * derived from the IMEI, MAC and Android ID. Each step catches its own exceptions, so a failing
 * source leaves its field at its default (empty string or 0) and the chain goes on.
 */
package com.eltator.yueshan.base.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64

import com.eltator.ivwen.mptools.AndroidUtils
import com.eltator.ivwen.mptools.EncryptUtils
import com.eltator.ivwen.mptools.NetworkUtils
import com.eltator.ivwen.permission.PermissionUtils
import com.eltator.ivwen.storage.StoreManager
import com.meituan.android.walle.WalleChannelReader
import com.tencent.bugly.crashreport.CrashReport

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

class MPAppState(val context: Context) {
    /**
     * Exposes the value read by initMacAddress under a second name; it is empty until that step
     * succeeds.
     */
    val wifiMac: String
        get() = macAddress
    private var imei = ""
    private var imsi = ""
    var serialNumber = ""
        private set
    /**
     * Both system-service handles are set at the start of the init block, before any step that
     * dereferences them with !!.
     */
    private var tm: TelephonyManager? = null
    private var wifiManager: WifiManager? = null

    private var macAddress = ""


    var bluetoothMacAddress = ""
        private set
    var androidId = ""
        private set
    private var mpUUid = ""
    var userAgent: String = ""
        private set

    var carrier = ""
        private set
    var carrierString = ""
        private set


    var ip = ""
        private set
    var connectType = ""
        private set
    var networkType = ""
        private set
    var appPkg = ""
        private set
    var appName = ""
        private set
    var appVersion = ""
        private set
    var appVersionCode: Int = 0
        private set
    var screenWidth: Int = 0
        private set
    var screenHeight: Int = 0
        private set


    var brand = ""
        private set
    var channel = ""
        private set
    var density: Int = 0
        private set
    var deviceType: Int = 0
        private set
    var wifiRSSI: Int = 0
        private set
    var osType: Int = 0
        private set
    /**
     * Base64 of a '#'-joined string built by initMPContext; empty if building it throws.
     */
    private var mpContext: String = ""

    var manufacturer = ""
        private set
    var model = ""
        private set
    var osVersion = ""
        private set
    var wifiSSID = ""
        private set
    var language = ""
        private set
    var ramValueKB = ""
        private set

    init {
        appPkg = context.packageName
        appName = "悦闪"
        osType = 2
        deviceType = 1
        if (TextUtils.isEmpty(mpUUid)) {
            // Locking on the class object means that when several instances are built on different
            // threads, their init chains run one after another.
            synchronized(MPAppState::class.java) {
                tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                brand = "" + Build.BRAND
                model = "" + Build.MODEL
                manufacturer = "" + Build.MANUFACTURER
                osVersion = Build.VERSION.RELEASE
                language = Locale.getDefault().language

                // The order below matters: initMPContext reads screen, version, carrier, Wi-Fi and
                // MAC fields, and initMpUUid reads imei, macAddress and androidId, so both must
                // run after the steps that fill those fields.
                initChannel()
                initScreen(context)
                initAppVersion(context)
                initMacAddress(context)
                initBluetoothMac(context)
                initIMEI(context)
                initIMSI(context)
                initSN(context)
                initAndroidID(context)
                initUserAgent()
                initIp(context)
                initCarrier(context)
                initConnectType(context)
                initWifiInfo(context)
                initDeviceType(context)
                initRAMInfo(context)
                initMPContext(context)
                initMpUUid(context)
            }
        }
    }

    fun getMPContext(): String = mpContext

    fun getIMEI(): String = imei

    fun getIMSI(): String = imsi

    fun getMPUUid(): String = mpUUid

    private fun initMPContext(context: Context) {
        try {
            // The fields run in a fixed order: height, width, the literal 1, OS version, brand,
            // model, and so on. The "###" leaves two empty slots between the network type and the
            // SSID, and quotes are stripped from the SSID. For example, a 2340x1080 screen starts
            // the string with "2340#1080#1#". The network type comes from NetworkUtils, not from
            // this class's networkType field.
            val contextStr = screenHeight.toString() + "#" + screenWidth.toString() + "#1#" + osVersion + "#" + brand + "#" +
                    model + "#" + appVersion + "#" + appPkg + "#" + appName + "#" + language + "#" + carrier + "#" +
                    NetworkUtils.getNetworkType(context) + "###" + wifiSSID.replace("\"", "") + "#" + macAddress
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            mpContext = Base64.encodeToString(contextStr.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
            mpContext = ""
        }
    }

    /**
     * 序列号
     */
    private fun initSN(context: Context) {
        if (PermissionUtils.isHasPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            try {
                // Above API 25, Build.getSerial() is used, which needs READ_PHONE_STATE and throws
                // without it. Older releases read the static Build.SERIAL field instead.
                val sn: String? =
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) Build.getSerial() else Build.SERIAL
                serialNumber = sn ?: ""
            } catch (e: Exception) {
                serialNumber = ""
            }
        }
    }

    /**
     * 初始化渠道
     */
    private fun initChannel() {
        try {
            // If the reader returns null, the !! throws, the exception is caught, and channel
            // stays empty.
            channel = WalleChannelReader.getChannel(context.applicationContext)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化屏幕信息
     */
    private fun initScreen(context: Context) {
        try {
            val dm = context.resources.displayMetrics
            screenWidth = dm.widthPixels
            screenHeight = dm.heightPixels
            density = dm.densityDpi
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化wifi信息
     */
    fun initWifiInfo(context: Context) {
        try {
            // The SSID and RSSI come from the current connection info. Any failure resets both to
            // their defaults, even if the first read already succeeded.
            wifiSSID = wifiManager!!.connectionInfo.ssid
            wifiRSSI = wifiManager!!.connectionInfo.rssi
        } catch (e: Exception) {
            e.printStackTrace()
            wifiSSID = ""
            wifiRSSI = 0
        }
    }

    /**
     * 蓝牙mac地址
     */
    fun initBluetoothMac(context: Context) {
        // The address is read from the secure settings key; a null result is stored as an empty
        // string.
        val address: String? = Settings.Secure.getString(
            context.contentResolver,
            "bluetooth_address"
        )
        bluetoothMacAddress = address ?: ""
    }

    /**
     * 设备网络的连接类型（2G、3G、4G、WIFI）
     */
    fun initConnectType(context: Context) {
        // Local values shadow the fields and start at "unknown" and 5. They are always written to
        // the fields at the end, even after an exception, so the fields are never left half-set.
        var networkType = "unknown"
        var connectType = 5
        try {
            val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = conn.activeNetworkInfo
            if (netInfo != null) {
                if (netInfo.type == ConnectivityManager.TYPE_WIFI) {
                    networkType = "WIFI"
                    connectType = 4
                } else if (netInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val subtypeName = netInfo.subtypeName
                    val subtype = netInfo.subtype
                    when (subtype) {
                        // For example, subtype LTE gives "4G" with code 3, and HSPA gives "3G"
                        // with code 2.
                        TelephonyManager.NETWORK_TYPE_GPRS,  //GPRS
                        TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,  //CDMA
                        TelephonyManager.NETWORK_TYPE_1xRTT,  //CDMA
                        TelephonyManager.NETWORK_TYPE_IDEN -> {
                            //IDEN
                            networkType = "2G"
                            connectType = 1
                        }
                        TelephonyManager.NETWORK_TYPE_UMTS,  //WCDMA
                        TelephonyManager.NETWORK_TYPE_EVDO_0,  //EVDO_0
                        TelephonyManager.NETWORK_TYPE_EVDO_A,  //EVDO_A
                        TelephonyManager.NETWORK_TYPE_HSDPA,  //WCDMA
                        TelephonyManager.NETWORK_TYPE_HSUPA,  //WCDMA
                        TelephonyManager.NETWORK_TYPE_HSPA,  //WCDMA
                        TelephonyManager.NETWORK_TYPE_EVDO_B,  //EVDO_B
                        TelephonyManager.NETWORK_TYPE_EHRPD,  //EHRPD
                        TelephonyManager.NETWORK_TYPE_HSPAP -> {
                            //HSPAP
                            networkType = "3G"
                            connectType = 2
                        }
                        TelephonyManager.NETWORK_TYPE_LTE -> {
                            //LTE
                            networkType = "4G"
                            connectType = 3
                        }

                        else -> if (subtypeName.equals("TD-SCDMA", ignoreCase = true) || subtypeName.equals(
                                "WCDMA",
                                ignoreCase = true
                            ) || subtypeName.equals("CDMA2000", ignoreCase = true)
                        ) {
                            networkType = "3G"
                            connectType = 2
                        } else {
                            networkType = subtypeName
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // connectType holds the numeric code (1 2G, 2 3G, 3 4G, 4 Wi-Fi, 5 unknown); networkType
        // holds the text label.
        this.connectType = connectType.toString()
        this.networkType = networkType
    }

    /**
     * 初始化运营商信息
     */
    private fun initCarrier(context: Context) {
        // Defaults are "UNKNOWN" and flag 4 when there is no SIM operator, it does not match, or
        // the lookup throws.
        var carrier = "UNKNOWN"
        var carrierFlag = 4
        try {
            // simOperator holds the SIM's MCC+MNC digits. Several codes map to the same label, and
            // the numeric flag goes into carrier while the text label goes into carrierString.
            val operator = tm!!.simOperator
            if (operator != null) {
                if (TextUtils.equals("46000", operator)
                    || TextUtils.equals("46002", operator)
                    || TextUtils.equals("46007", operator)
                ) {
                    //中国移动
                    carrier = "中国移动"
                    carrierFlag = 1
                } else if (TextUtils.equals("46001", operator)) {
                    //中国联通
                    carrier = "中国联通"
                    carrierFlag = 2
                } else if (TextUtils.equals("46003", operator)) {
                    //中国电信
                    carrier = "中国电信"
                    carrierFlag = 3
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.carrier = carrierFlag.toString()
        this.carrierString = carrier
    }

    /**
     * 初始化应用版本信息
     */
    fun initAppVersion(context: Context) {
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // Only NameNotFoundException is caught here. Any other exception would end the init
            // chain in the constructor.
            appVersion = info.versionName
            appVersionCode = info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * 初始化国际移动用户识别码
     */
    fun initIMSI(context: Context) {
        try {
            if (PermissionUtils.isHasPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                // The field is overwritten only when a non-null subscriber ID comes back, so
                // without the permission it stays empty.
                val imsi = tm?.subscriberId
                if (imsi != null) {
                    this.imsi = imsi
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 初始化并获取mp的uuid
     */
    fun initMpUUid(context: Context) {
        try {
            // A stored ID takes priority, so the value stays stable across instances and launches.
            // Only when the store has none is a new ID derived and saved.
            if (TextUtils.isEmpty(mpUUid)) {
                val configStore = StoreManager.getMMKVInstance("ConfigSpUtils")
                val id = configStore.getString("APP_MP_UUID", "")
                if (!TextUtils.isEmpty(id)) {
                    mpUUid = id!!
                } else {
                    // If the IMEI, MAC and Android ID are all empty, a random UUID is hashed
                    // instead, so two such devices do not get the same hash of "". Otherwise the
                    // three are concatenated before hashing; for example, with only androidId
                    // "abc" known, the input is just "abc".
                    if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(macAddress) && TextUtils.isEmpty(androidId)) {
                        mpUUid = EncryptUtils.md5(EncryptUtils.genUUID(), false)
                    } else {
                        mpUUid = EncryptUtils.md5(imei + macAddress + androidId, false)
                    }
                    // commit() writes synchronously, so the ID is stored before the constructor
                    // returns.
                    configStore.putString("APP_MP_UUID", mpUUid)
                        .commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initUserAgent() {
        try {
            userAgent = AndroidUtils.getUserAgent()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 初始化IP地址（非回环的IPv4地址）
     */
    private fun initIp(context: Context) {
        try {
            // Every interface and address is scanned with no break. Each non-loopback IPv4 address
            // overwrites ip, so the last one in enumeration order wins. Catching Throwable covers
            // errors from the interface enumeration too.
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface = en.nextElement()
                val inetAddresses = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val inetAddress = inetAddresses.nextElement()
                    if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress) {
                        val hostAddress = inetAddress.hostAddress
                        ip = hostAddress ?: ""
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }


    /**
     * 初始化Mac地址
     */
    private fun initMacAddress(context: Context) {
        // The MAC is read from the first line of the sysfs address file for wlan0, or for eth0 if
        // wlan0's file is missing.
        try {
            var fileReader: FileReader
            try {
                fileReader = FileReader("/sys/class/net/wlan0/address")
            } catch (e: FileNotFoundException) {
                // If eth0's file is missing too, the FileNotFoundException escapes to the outer
                // catch, which falls back to the Wi-Fi connection info.
                fileReader = FileReader("/sys/class/net/eth0/address")
            }

            var bufferedReader: BufferedReader? = null
            try {
                bufferedReader = BufferedReader(fileReader, 1024)
                macAddress = bufferedReader.readLine()
            } catch (ex: IOException) {
            } finally {
                try {
                    fileReader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    bufferedReader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

        } catch (e: Exception) {
            try {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                macAddress = wifiInfo.macAddress
            } catch (ex: Exception) {
                // If the fallback also fails, macAddress ends up empty, and later steps treat it
                // as missing.
                macAddress = ""
            }

        }

    }


    /**
     * 获取IMEI，需要权限android.permission.READ_PHONE_STATE
     */
    private fun initIMEI(context: Context) {
        try {
            if (PermissionUtils.isHasPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                // The IMEI is read only when READ_PHONE_STATE is granted. A SecurityException or
                // any other Throwable is caught, leaving imei empty.
                imei = tm!!.deviceId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * 初始化Android ID
     */
    fun initAndroidID(context: Context) {
        try {
            // The Android ID is read through the System settings table. On failure androidId keeps
            // its empty default, which affects the UUID derivation in initMpUUid.
            androidId = Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取真实的RAM信息
     *
     * @param context 应用上下文
     */
    fun initRAMInfo(context: Context) {
        var memInfo: String? = null
        try {
            val reader = BufferedReader(FileReader("/proc/meminfo"), 8192)
            // The first line of /proc/meminfo looks like "MemTotal:  3875636 kB". Splitting on
            // runs of whitespace gives ["MemTotal:", "3875636", "kB"], so index 1 is the total in
            // kB.
            val firstLine: String = reader.readLine()
            val fields = firstLine.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            memInfo = fields[1]
            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // ramValueKB is set only if parsing reached index 1. A missing file or an odd format
        // leaves it empty.
        if (memInfo != null) {
            ramValueKB = memInfo
        }
    }

    private fun initDeviceType(context: Context) {
    }
}
