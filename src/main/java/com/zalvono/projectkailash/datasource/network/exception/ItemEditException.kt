package com.zalvono.projectkailash.datasource.network.exception

/**
 * The server refused to change some of the items of a Browse.Item set request.
 */
class ItemEditException : Exception()
