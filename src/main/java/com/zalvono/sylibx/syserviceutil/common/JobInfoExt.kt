package com.zalvono.sylibx.syserviceutil.common

import android.app.job.JobInfo

/**
 * Marks the job expedited where the platform has expedited jobs (API 31+); a no-op before.
 */
fun JobInfo.Builder.setIsExpedited(isExpedited: Boolean): JobInfo.Builder {
  if (SdkChecker.isSdk31()) {
    setExpedited(isExpedited)
  }
  return this
}
