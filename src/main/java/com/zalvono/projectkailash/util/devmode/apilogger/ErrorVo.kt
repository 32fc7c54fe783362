/*
 * Error section holding a numeric code.
 */
package com.zalvono.projectkailash.util.devmode.apilogger

internal class ErrorVo {
    var code: Int? = null
}
