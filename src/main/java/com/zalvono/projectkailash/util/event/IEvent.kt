package com.zalvono.projectkailash.util.event

/**
 * Marks an event that [com.zalvono.projectkailash.util.SnackbarHelper] can post for an error.
 */
interface IEvent
