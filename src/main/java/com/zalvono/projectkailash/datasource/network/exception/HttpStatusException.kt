package com.zalvono.projectkailash.datasource.network.exception

/**
 * A web API call got an HTTP status without a readable reply body.
 */
class HttpStatusException(val code: Int) : Exception("HTTP status $code")
