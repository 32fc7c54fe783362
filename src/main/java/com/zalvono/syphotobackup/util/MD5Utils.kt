package com.zalvono.syphotobackup.util

import java.io.InputStream
import java.security.MessageDigest

object MD5Utils {
    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    @JvmStatic
    fun getMD5Code(text: String): String = toHex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /** Lower-case hex MD5 of the whole stream. */
    internal fun getMD5Code(input: InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(64 * 1024)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
        return toHex(digest.digest())
    }

    private fun toHex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
