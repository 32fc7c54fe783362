/*
 * Queues a lambda to run later on the main thread through a main-looper Handler.
 */
package com.zalvono.sylibx.syserviceutil.common

import android.os.Handler
import android.os.Looper
import kotlin.jvm.JvmStatic

object MainThreadPoster {
  @JvmStatic
  fun postToMainThread(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
      action.invoke()
    }
  }
}
