/*
 * Holds ready message text plus optional action label, duration and callback; not an IEvent.
 */
package com.zalvono.projectkailash.util.event

import com.zalvono.projectkailash.util.SnackbarHelper

class SnackbarMessageEvent(
    val message: String,
    val actionMessage: String?,
    val customDuration: SnackbarHelper.Duration?,
    val actionCallback: SnackbarHelper.ActionCallback?,
)
