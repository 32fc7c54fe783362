/*
 * An IEvent carrying the Throwable e, so SnackbarHelper can post it.
 */
package com.zalvono.projectkailash.util.event

class CertificateErrorEvent(val e: Throwable) : IEvent
