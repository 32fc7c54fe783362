package com.zalvono.projectkailash.datasource.selectionmode

import com.zalvono.projectkailash.datasource.SelectionModeManager

/**
 * A screen, adapter or view model bound to one selection mode, so that its selection is kept apart
 * from the selections of other screens.
 */
interface SelectionModeScope : SelectionModeScopeProvider {
    val selectionModeManager: SelectionModeManager
}
