// Stand-in for the maker's host-finder library (sylib.libfindhost.core.data.model.NASInfo): one
// server that answered the search.
package com.zalvono.sylib.libfindhost.core.data.model

data class NASInfo(
    val dsName: String,
    val dsip: String,
    val osName: String,
    val dsmVersion: String,
    val buildVersion: String,
)
