package com.eltator.yueshan

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import com.eltator.ivwen.mptools.ActivityUtils
import com.eltator.ivwen.mptools.ApkUtils
import com.eltator.ivwen.mptools.ClipboardUtils
import com.eltator.ivwen.mptools.ConvertUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Utility calls no screen uses, then the label and tap rules the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest : AppTestBase() {

    /** Runs a tool of the JDK the tests run on (keytool, jarsigner). */
    private fun jdkTool(tool: String, vararg args: String) {
        val p = ProcessBuilder(File(System.getProperty("java.home"), "bin/$tool").path, *args)
            .redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        assertEquals(out, 0, p.waitFor())
    }

    @Test
    fun md5SignatureIsTheDigestOfTheSigningCertificate() {
        val dir = Files.createTempDirectory("apk").toFile()
        val keystore = File(dir, "test.p12")
        jdkTool("keytool", "-genkeypair", "-keystore", keystore.path, "-storetype", "PKCS12",
            "-storepass", "secret1", "-alias", "app", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=Test", "-validity", "365")
        val apk = File(dir, "app.apk")
        ZipOutputStream(apk.outputStream()).use { zip ->
            for (name in listOf("AndroidManifest.xml", "classes.dex", "res/raw/a.bin")) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(ByteArray(20000) { (it * 31 + name.length).toByte() })
                zip.closeEntry()
            }
        }
        val unsigned = apk.copyTo(File(dir, "unsigned.apk"))
        jdkTool("jarsigner", "-keystore", keystore.path, "-storetype", "PKCS12",
            "-storepass", "secret1", apk.path, "app")

        val cert = KeyStore.getInstance("PKCS12")
            .apply { keystore.inputStream().use { load(it, "secret1".toCharArray()) } }
            .getCertificate("app")
        val expected = MessageDigest.getInstance("MD5").digest(cert.encoded)
            .joinToString("") { "%02x".format(it) }
        assertEquals(expected, ApkUtils.getMD5Signature(apk.path))
        assertNull(ApkUtils.getMD5Signature(unsigned.path))
        assertNull(ApkUtils.getMD5Signature(File(dir, "missing.apk").path))
    }

    @Test
    fun installHandsTheApkToTheSystemInstaller() {
        val apk = File(app.cacheDir, "update.apk").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        ApkUtils.install(app, apk, "${app.packageName}.fileprovider")

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("content://${app.packageName}.fileprovider/cache/update.apk", intent.dataString)
    }

    @Test
    fun smsScreenOpensOnlyForAValidNumber() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityUtils.doSendSMSTo(activity, "call me", "hi")
        assertNull(shadowOf(activity).nextStartedActivity)

        ActivityUtils.doSendSMSTo(activity, "+8613800138000", "hi")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("smsto:+8613800138000", intent.dataString)
        assertEquals("hi", intent.getStringExtra("sms_body"))
    }

    @Test
    fun clipboardTextArrivesAfterThePostedReadAndNeverAfterDestroy() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        app.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText(null, "copied text"))
        val got = mutableListOf<String>()

        ClipboardUtils.getClipBoardText(controller.get()) { got += it }
        assertEquals(emptyList<String>(), got)
        waitUntil { got.isNotEmpty() }
        assertEquals(listOf("copied text"), got)

        // A read still queued when the activity is destroyed is dropped.
        ClipboardUtils.getClipBoardText(controller.get()) { got += it }
        controller.pause().stop().destroy()
        idleFor(100)
        assertEquals(listOf("copied text"), got)
    }

    @Test
    fun countLabelsUseTensOfThousandsCutToOneDecimal() {
        assertEquals(listOf("0", "9999", "1w", "1.2w", "1.9w", "12.3w", "100w"),
            listOf(0, 9999, 10000, 12345, 19999, 123456, 1000000).map { ConvertUtils.packNumber(it) })
    }
}
