// Stand-in for the maker's key-store helper (sylib.security.KsHelper): encrypts small strings with
// AES-GCM (javax.crypto). The 256-bit key is kept in a file in the app's private files folder
// instead of the Android Keystore, which Robolectric does not provide.
package com.zalvono.sylib.security

import android.content.Context
import com.zalvono.sylib.security.data.KsCipherData
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class KsHelper private constructor(private val key: SecretKey) {

    fun encrypt(plain: String): KsCipherData? = try {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        KsCipherData(cipher.iv, cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    } catch (e: GeneralSecurityException) {
        null
    }

    /** fallback when there is no cipher data; null when it can't be decrypted with this key. */
    fun decryptAsString(data: KsCipherData?, fallback: String): String? {
        data ?: return fallback
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data.iv))
            String(cipher.doFinal(data.data), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_FILE = "ks_helper.key"

        @Volatile
        private var instance: KsHelper? = null

        @JvmStatic
        fun init(context: Context) {
            get(context)
        }

        @JvmStatic
        fun get(context: Context): KsHelper? = instance ?: synchronized(this) {
            instance ?: load(context.applicationContext ?: context)?.also { instance = it }
        }

        private fun load(context: Context): KsHelper? = try {
            val file = File(context.filesDir, KEY_FILE)
            val bytes = if (file.length() == 32L) {
                file.readBytes()
            } else {
                ByteArray(32).also { SecureRandom().nextBytes(it); file.writeBytes(it) }
            }
            KsHelper(SecretKeySpec(bytes, "AES"))
        } catch (e: IOException) {
            null
        }
    }
}
