package com.zalvono.symediawatcher.common

import java.security.MessageDigest

object MD5Utils {
    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    @JvmStatic
    fun getMD5Code(text: String): String = getMD5Code(text.toByteArray(Charsets.UTF_8))

    @JvmStatic
    fun getMD5Code(bytes: ByteArray): String {
        return MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}
