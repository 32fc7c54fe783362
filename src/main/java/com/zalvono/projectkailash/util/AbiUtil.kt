/*
 * Reports whether the device's primary ABI is in one of two fixed lists, one for Google VR and one
 * for TensorFlow. Both public checks read the same computed abi property on every call.
 */
package com.zalvono.projectkailash.util

import android.os.Build

object AbiUtil {
    private const val ABI_ARM_64_V8 = "arm64-v8a"
    private const val ABI_ARM_V7 = "armeabi-v7a"
    private const val ABI_X86 = "x86"

    private val SUPPORT_GOOGLE_VR_ABI =
            listOf(
                    ABI_ARM_64_V8,
                    ABI_ARM_V7,
                    ABI_X86,
            )

    private val SUPPORT_TENSORFLOW_ABI =
            listOf(
                    ABI_ARM_64_V8,
                    ABI_ARM_V7,
                    ABI_X86,
            )

    /**
     * Element 0 of Build.SUPPORTED_ABIS is the most preferred ABI. An empty array yields "", which
     * matches neither list, so both checks return false.
     */
    private val abi: String
        get() {
            val supportedABIs = Build.SUPPORTED_ABIS!!
            return when {
                supportedABIs.isEmpty() -> ""
                else -> supportedABIs[0]!!
            }
        }

    fun supportsGoogleVR(): Boolean {
        return SUPPORT_GOOGLE_VR_ABI.contains(abi)
    }

    fun supportsTensorflow(): Boolean {
        return SUPPORT_TENSORFLOW_ABI.contains(abi)
    }
}
