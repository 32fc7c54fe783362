/*
 * An IEvent pairing a Throwable with an optional snackbar action label, duration and action
 * callback.
 */
package com.zalvono.projectkailash.util.event

import com.zalvono.projectkailash.util.SnackbarHelper

class SnackbarErrorEvent(
    val throwable: Throwable,
    val actionMessage: String?,
    val customDuration: SnackbarHelper.Duration?,
    val actionCallback: SnackbarHelper.ActionCallback?,
) : IEvent
