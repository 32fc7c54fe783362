/*
 * Times and logs OkHttp calls when app logging and the request-time debug preference are both on;
 * otherwise requests pass straight through. Each logged call gets its own ApiCallContext, shared
 * by its start, end and error log calls.
 */
package com.zalvono.projectkailash.util.devmode.apilogger

import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylibx.applog.core.SyLog
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Response

class RespTimeLogInterceptor: Interceptor {
    override fun intercept(chain: Chain): Response {
        return if (SyLog.safeCheckEnabled() && Debugger.getPrefs()?.logRequestTime.isTrue()) {
            handleIntercept(chain)
        } else {
            chain.proceed(chain.request())
        }
    }

    private fun handleIntercept(chain: Chain): Response {
        val request = chain.request()

        val reqInfo = ReqInfo.getRequestInfo(request)
        val callCtx = ApiCallContext()
        val apiLogger = ApiLogger()
        apiLogger.logStart(callCtx, reqInfo)
        return try {
            val resp = chain.proceed(request)
            apiLogger.logEnd(callCtx, reqInfo, RespInfo.getRespInfo(reqInfo, resp))
            resp
        } catch (e: Exception) {
            // Logs the failure and rethrows it, so the caller sees the original exception.
            apiLogger.logError(callCtx, reqInfo, e)
            throw e
        }
    }

    private fun SyLog.safeCheckEnabled(): Boolean {
        // A failure while reading the flag counts as disabled, so it does not stop the request.
        return try {
            enabled
        } catch (e: Exception) {
            false
        }
    }
}
