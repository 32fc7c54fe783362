package com.zalvono.sylibx.sycertificatemanager.util

import java.text.DateFormat
import java.util.Date

object TimeUtil {
    /**
     * Expiry time (milliseconds) as a local date and time.
     */
    fun getExpireDateTime(expireAt: Long): String =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(expireAt))
}
