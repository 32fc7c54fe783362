package com.zalvono.projectkailash.datasource.network.exception

/**
 * The server's mobile compatibility version differs from the app's. forceLogout when the major
 * version differs; isNewer when the server is the newer side.
 */
class CompatibilityException(val forceLogout: Boolean, val isNewer: Boolean) : Exception()
