package com.eltator.ivwen.mptools

import java.security.MessageDigest
import java.util.UUID

object EncryptUtils {
    /**
     * MD5 of text's UTF-8 bytes as 32 hex digits, upper case when upperCase is true.
     */
    @JvmStatic
    fun md5(text: String, upperCase: Boolean): String {
        val hex = toMD5HexString(text.toByteArray(Charsets.UTF_8))!!
        return if (upperCase) hex.uppercase() else hex
    }

    /**
     * A new random UUID in its 36-character form.
     */
    @JvmStatic
    fun genUUID(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * MD5 of bytes as 32 lower-case hex digits; null for null bytes.
     */
    @JvmStatic
    fun toMD5HexString(bytes: ByteArray?): String? {
        if (bytes == null) {
            return null
        }
        val digest = MessageDigest.getInstance("MD5").digest(bytes)
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
