package com.zalvono.projectkailash.datasource.database.repair

import android.content.Context

/**
 * Stub of the drill tools: not available, and no pending actions to apply.
 */
object DbRepairDrillTools {

    /** The drill tools are not available in this build. */
    const val AVAILABLE = false

    /** No-op. */
    @Suppress("UNUSED_PARAMETER")
    fun applyPendingActions(context: Context) = Unit
}
