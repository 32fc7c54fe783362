package com.zalvono.syphotobackup.core

/**
 * Aborts a scan because the service state no longer allows it to go on.
 */
class ServiceStatusException : Exception()
