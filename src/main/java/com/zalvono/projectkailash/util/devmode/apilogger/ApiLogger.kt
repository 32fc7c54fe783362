/*
 * Formats start, failure and end lines for one API call and hands them to SyLog, each tagged with
 * the short id from an ApiCallContext. A caller runs logStart first and then either logError or
 * logEnd with the same context. Elapsed time is measured from that context's startTimeMillis.
 * ReqInfo.ApiInfo.none turns every method into a no-op.
 */
package com.zalvono.projectkailash.util.devmode.apilogger

import com.zalvono.sylibx.applog.core.SyLog

class ApiLogger {

    fun logStart(apiContext: ApiCallContext, reqInfo: ReqInfo) {
        // ApiInfo is not a data class, so == here matches only the shared none instance that
        // getApiAndMethod returns for unrecognised bodies.
        if (reqInfo == ReqInfo.ApiInfo.none) return

        val basicInfo = "[${apiContext.getUuid()}] $reqInfo : Start"
        val verboseInfo = reqInfo.getVerbose()
        val sb = StringBuilder()
        sb.append(basicInfo)
        verboseInfo?.let {
            sb.append("\n")
            sb.append(verboseInfo)
        }
        SyLog.d(sb.toString())
    }

    fun logError(apiContext: ApiCallContext, reqInfo: ReqInfo, e: Exception) {
        if (reqInfo == ReqInfo.ApiInfo.none) return

        // Wall-clock difference; a start of 1000 and a current time of 1250 gives 250 ms.
        val timeTook = System.currentTimeMillis() - apiContext.startTimeMillis

        SyLog.e("[${apiContext.getUuid()}] $reqInfo : Failed, $timeTook ms , Exception  ${e.javaClass.name} , ${e.message}")
    }

    internal fun logEnd(apiContext: ApiCallContext, reqInfo: ReqInfo, respInfo: RespInfo) {
        if (reqInfo == ReqInfo.ApiInfo.none) return

        val timeTook = System.currentTimeMillis() - apiContext.startTimeMillis
        val basicInfo = "[${apiContext.getUuid()}] $respInfo $reqInfo : End, took $timeTook ms. "
        val verboseInfo = respInfo.getVerbose()
        val sb = StringBuilder()
        sb.append(basicInfo)
        // The verbose block is appended on its own line only when the RespInfo returns one.
        verboseInfo?.let {
            sb.append("\n")
            sb.append(verboseInfo)
        }
        SyLog.d(sb.toString())
    }
}
