/*
 * Holds one shared integer constant whose value is zero.
 */
package com.zalvono.sylibx.syserviceutil.common

object FgsStopRule {
  const val NO_START_ID = 0
}
