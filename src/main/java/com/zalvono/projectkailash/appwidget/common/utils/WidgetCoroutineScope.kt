package com.zalvono.projectkailash.appwidget.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Widget updates outlive the broadcast that starts them, so they run in this app-wide scope; one
 * failing update does not cancel the others.
 */
object WidgetCoroutineScope : CoroutineScope by CoroutineScope(SupervisorJob())
