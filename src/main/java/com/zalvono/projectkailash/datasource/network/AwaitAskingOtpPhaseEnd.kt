package com.zalvono.projectkailash.datasource.network

/**
 * Predicate that is true once the OTP prompt is no longer being shown.
 */
internal fun awaitAskingOtpPhaseEnd(stillAskingOtp: Boolean): Boolean = !stillAskingOtp
