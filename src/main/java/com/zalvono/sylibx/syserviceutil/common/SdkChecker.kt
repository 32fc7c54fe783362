/*
 * Answers platform capability questions from Build.VERSION.SDK_INT and Build.MANUFACTURER. Every
 * version check is inclusive, and the feature checks build on those version checks.
 */
package com.zalvono.sylibx.syserviceutil.common

import android.os.Build

object SdkChecker {
  private val NotSupportCustomActionManufactures = listOf("honor")

  /**
   * Inclusive comparison: on API 35, isSdk34 and isSdk33 are both true.
   */
  private fun isSdkVersionAfter(versionCode: Int) = (Build.VERSION.SDK_INT >= versionCode)

  //  Api level 35
  fun isSdk35() = isSdkVersionAfter(Build.VERSION_CODES.VANILLA_ICE_CREAM)

  //  Api level 34
  fun isSdk34() = isSdkVersionAfter(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)

  //  Api level 33
  fun isSdk33() = isSdkVersionAfter(Build.VERSION_CODES.TIRAMISU)

  //  Api level 31
  fun isSdk31() = isSdkVersionAfter(Build.VERSION_CODES.S)

  //  Api level 30
  fun isSdk30() = isSdkVersionAfter(Build.VERSION_CODES.R)
  /**
   * Renamed getter avoids a JVM signature clash with the isSdk30() function.
   */
  @get:JvmName("isSdk30Property") val isSdk30 get() = isSdk30()

  //  Api level 29
  fun isSdk29() = isSdkVersionAfter(Build.VERSION_CODES.Q)

  fun isSupportMediaUriOp() = isSdk30()
  @get:JvmName("isSupportMediaUriOpProperty") val isSupportMediaUriOp get() = isSupportMediaUriOp()

  /**
   * True only on API 34 or later when the lowercased manufacturer contains none of the listed
   * names; matching is by substring, so any manufacturer string containing "honor" is excluded.
   */
  fun isSupportSystemShareSheet(): Boolean {
    return when {
      isSdk34() -> {
        NotSupportCustomActionManufactures.none {
          Build.MANUFACTURER.lowercase().contains(it)
        }
      }

      else -> {
        false
      }
    }
  }


  fun getNotSupportCustomActionManufactures(): List<String> {
    return NotSupportCustomActionManufactures
  }

  /**
   * Produces a three-line text summary of the version and the two feature checks.
   */
  fun composeInfo(): String {
    var info = "Current SDK version: ${Build.VERSION.SDK_INT}\n"
    info += "Support delete NAS & phone: ${isSupportMediaUriOp()}" + "\n"
    info += "Support System Share Sheet: ${isSupportSystemShareSheet()}" + "\n"
    return info
  }
}
