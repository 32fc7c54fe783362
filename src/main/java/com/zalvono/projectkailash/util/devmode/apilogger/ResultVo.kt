package com.zalvono.projectkailash.util.devmode.apilogger

/**
 * One sub-request result of a compound response.
 */
internal class ResultVo {
    var api: String? = null
    var method: String? = null
    var version: Int? = null
    var success: Boolean? = null
    var error: ErrorVo? = null
}
