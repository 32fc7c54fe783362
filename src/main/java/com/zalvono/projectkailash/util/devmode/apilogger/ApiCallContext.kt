package com.zalvono.projectkailash.util.devmode.apilogger

import java.util.UUID

/**
 * @param startTimeMillis   The start time in System.currentTimeMillis
 */
data class ApiCallContext(
    private val correlationId: String = UUID.randomUUID().toString(),
    val startTimeMillis: Long = System.currentTimeMillis()
) {

    /**
     * Returns UUID for log
     */
    fun getUuid(): String {
        // Keeps only the first dash-separated group of the UUID, e.g. "3f2a9c1e-7b4d-..." gives
        // "3f2a9c1e", so that log lines carry a short correlation tag.
        return correlationId.split("-").first()
    }
}
