package com.zalvono.projectkailash.datasource.selectionmode

import com.zalvono.projectkailash.datasource.SelectionModeManager

/**
 * Anything that can tell which selection mode it works in.
 */
interface SelectionModeScopeProvider {
    fun key(): SelectionModeManager.Mode
}
