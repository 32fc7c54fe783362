/*
 * Builds short log summaries of HTTP responses for the dev-mode API logger. The companion factory
 * picks the subtype that matches the request kind from ReqInfo and reads the body through
 * tryGetBody where needed. Each subtype's toString gives the one-line tag, and getVerbose can add
 * an extra detail block.
 */
package com.zalvono.projectkailash.util.devmode.apilogger

import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.projectkailash.util.isTrue
import okhttp3.Response

internal sealed class RespInfo {
    /**
     * The base returns null, meaning there is no extra detail; only QcApiInfo overrides it.
     */
    open fun getVerbose(): String? = null

    class ApiInfo(
        val api: String,
        val method: String,
        val statusCode: Int,
        val respBodyInfo: RespBodyInfo
    ) : RespInfo() {
        override fun toString(): String {
            val resp = respBodyInfo.bodyString
            // Compound calls get their own error string, while other calls wrap the top-level
            // code, e.g. body {"error":{"code":105}} gives "(W:105)". With no code or no body it
            // falls back to the HTTP status, e.g. "{H:200}".
            val respCode = if (isCompoundApi()) {
                resp?.let { tryGetCompoundError(it) }
            } else {
                resp?.let { tryFindWebApiError(it) }?.let { "(W:$it)" }
            } ?: "{H:$statusCode}"

            // A failed or skipped body read is appended, e.g. a TooLarge read on status 200 gives
            // "{H:200} [Parse:TooLarge]".
            val parseErr = when (respBodyInfo.result) {
                RespBodyInfo.ParseResult.Success -> ""
                else -> " [Parse:${respBodyInfo.result}]"
            }

            return "$respCode$parseErr"
        }

        private fun isCompoundApi(): Boolean {
            return api == "SYNO.Entry.Request" && method == "request"
        }
    }

    class QcApiInfo(
        val statusCode: Int,
        val respBodyInfo: RespBodyInfo
    ) : RespInfo() {
        override fun getVerbose(): String? {
            // The full body is dumped only when the QuickConnect debug preference is set;
            // otherwise there is no verbose output.
            return if (Debugger.getPrefs()?.logQuickConnectFullTransaction.isTrue()) {
                val respBody = when (respBodyInfo.result) {
                    RespBodyInfo.ParseResult.Success -> respBodyInfo.bodyString
                    else -> "(${respBodyInfo.result})"
                }
                """
                 - Content length : ${respBodyInfo.contentLength ?: "(unknown)"}
                 - Body : $respBody
                """.trimIndent()
            } else {
                super.getVerbose()
            }
        }

        override fun toString(): String {
            val parseErr = when (respBodyInfo.result) {
                RespBodyInfo.ParseResult.Success -> ""
                else -> " [Parse:${respBodyInfo.result}]"
            }
            return "{H:${statusCode}}$parseErr"
        }
    }

    class PingPongInfo(
        val statusCode: Int
    ) : RespInfo() {
        override fun toString(): String {
            return "{H:$statusCode}"
        }
    }

    companion object {
        /**
         * Ping-pong responses never have their body read; the other two kinds capture it through
         * tryGetBody.
         */
        fun getRespInfo(reqInfo: ReqInfo, response: Response): RespInfo {
            return when (reqInfo) {
                is ReqInfo.ApiInfo -> ApiInfo(reqInfo.api, reqInfo.method, response.code, tryGetBody(response))
                is ReqInfo.QcApiInfo -> QcApiInfo(response.code, tryGetBody(response))
                is ReqInfo.PingPongInfo -> PingPongInfo(response.code)
            }
        }
    }

    data class RespBodyInfo(
        val result: ParseResult,
        val contentLength: Long?,
        val bodyString: String?
    ) {
        enum class ParseResult { Success, Error, TooLarge, ExceedMaxSize }

        companion object {
            /**
             * Caps what tryGetBody will decode at 1,048,576 bytes.
             */
            const val MAX_PARSE_BODY_SIZE = 1024 * 1024L
        }
    }
}
