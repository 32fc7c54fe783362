/*
 * Response envelope with a success flag, data and error.
 */
package com.zalvono.projectkailash.util.devmode.apilogger

internal class ApiRespVo {
    var success: Boolean? = null
    var data: CompoundDataVo? = null
    var error: ErrorVo? = null
}
