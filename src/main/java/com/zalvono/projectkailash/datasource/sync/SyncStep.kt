package com.zalvono.projectkailash.datasource.sync

/**
 * Steps of a [SyncAction]: remote items first, then on-device images.
 */
enum class SyncStep {
    REMOTE,
    ON_DEVICE,
    DONE
}
