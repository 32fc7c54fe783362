package com.zalvono.projectkailash.datasource.network.exception

/**
 * The address can not be turned into a server URL, or the server answered 405 to a web API call.
 */
class InvalidUrlException : Exception()
