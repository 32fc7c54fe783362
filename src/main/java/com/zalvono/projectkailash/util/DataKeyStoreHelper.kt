/*
 * Encrypts and decrypts strings through KsHelper, keeping ciphertext in its encoded string form.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.text.TextUtils
import com.zalvono.sylib.security.KsHelper
import com.zalvono.sylib.security.data.KsCipherData
import javax.inject.Inject

class DataKeyStoreHelper @Inject constructor(var context: Context) {
    fun decodeData(data: String): String? {
        return KsHelper.get(context)?.decryptAsString(KsCipherData.fromEncoded(data), data)
    }

    fun encodeData(data: String): String {
        if (TextUtils.isEmpty(data)) {
            return ""
        }
        // Empty input returns "" without encryption. If KsHelper or encrypt gives null, the plain
        // input is returned unchanged.
        return KsHelper.get(context)?.encrypt(data)?.encoded ?: data
    }
}
