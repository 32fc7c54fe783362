// Stand-in for the maker's key-store helper (sylib.security.data.KsCipherData): IV and cipher text
// of one KsHelper encryption, written as one string "ks1:<iv>:<data>" (Base64).
package com.zalvono.sylib.security.data

import android.util.Base64

class KsCipherData(val iv: ByteArray, val data: ByteArray) {
    val encoded: String
        get() = PREFIX + b64(iv) + ":" + b64(data)

    companion object {
        private const val PREFIX = "ks1:"

        private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

        /** null when the string is not one that [encoded] made. */
        @JvmStatic
        fun fromEncoded(encoded: String?): KsCipherData? {
            if (encoded == null || !encoded.startsWith(PREFIX)) return null
            val parts = encoded.substring(PREFIX.length).split(':')
            if (parts.size != 2) return null
            return try {
                KsCipherData(Base64.decode(parts[0], Base64.NO_WRAP), Base64.decode(parts[1], Base64.NO_WRAP))
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
