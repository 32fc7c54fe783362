/*
 * Enumerates four salvage copy policies; the constants carry no data or behavior.
 */
package com.zalvono.projectkailash.datasource.database.repair

enum class SalvageCopyPolicy {
    COPY_ZERO_SKIP,
    COPY_SKIP_TOLERANT,
    SKIP_REBUILT,
    OTHER_STORE,
}
