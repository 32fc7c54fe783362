package com.zalvono.projectkailash.util.udc

/**
 * Thrown on purpose by [UdcHelper.crash] to test crash reporting.
 */
class TestCrashException(message: String) : RuntimeException(message)
