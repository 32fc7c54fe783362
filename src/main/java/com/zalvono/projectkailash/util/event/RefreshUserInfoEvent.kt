/*
 * A data-free IEvent, so SnackbarHelper may post it for an error.
 */
package com.zalvono.projectkailash.util.event

class RefreshUserInfoEvent : IEvent
