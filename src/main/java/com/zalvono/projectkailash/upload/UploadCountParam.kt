/*
 * Holds fixed limits for fastlane and pre-processing slots and works out the upload concurrency at
 * run time from preferences.
 */
package com.zalvono.projectkailash.upload

import com.zalvono.projectkailash.datasource.PreferenceManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UploadCountParam @Inject constructor(
    private val preferenceManager: PreferenceManager,
) {
    companion object {
        const val MAX_FAST_LANE_ITEM = 1
        const val MAX_PRE_PROCESS_ITEM = 1
        const val MAX_UPLOADING_ITEM = 2
    }

    val convertingCount: Int = MAX_PRE_PROCESS_ITEM

    val fastLaneCount: Int = MAX_FAST_LANE_ITEM

    /**
     * A positive devMaxUploadCount overrides the limit; zero or a negative value falls back to the
     * RAM-based one.
     */
    val uploadingCount: Int
        get() = preferenceManager.devMaxUploadCount.takeIf { it > 0 } ?: maxUploadConcurrency

    /**
     * One more than uploadingCount, e.g. 8 becomes 9.
     */
    val maxUploadingRequestsPerHost: Int
        get() = uploadingCount + 1

    // devices with more RAM upload more items at once
    private val maxUploadConcurrency: Int
        get() = if (preferenceManager.ramSize >= 4096) 8 else 2
}
