/*
 * Sorts an OkHttp Request into one of three ReqInfo kinds for logging: ping-pong checks,
 * QuickConnect Serv.php calls, and ordinary calls named by api and method fields. getRequestInfo
 * tries them in that order, so a ping-pong URL wins over the other two. toString gives the
 * one-line label used by ApiLogger, and getVerbose gives an optional extra block. The two
 * QuickConnect kinds fill that block only when the debugger preference flag passes isTrue.
 */
package com.zalvono.projectkailash.util.devmode.apilogger

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.projectkailash.util.isTrue
import kotlin.text.Regex
import okhttp3.HttpUrl
import okhttp3.Request

sealed class ReqInfo {

    open fun getVerbose(): String? {
        return null
    }

    class QcApiInfo(val url: HttpUrl, val api: String, val fullBody: String?) : ReqInfo() {
        override fun getVerbose(): String? {
            return if (Debugger.getPrefs()?.logQuickConnectFullTransaction.isTrue()) {
                """
                 - Content length : ${fullBody?.length ?: "(body is null)"}
                 - Body : $fullBody
                """.trimIndent()
            } else super.getVerbose()
        }

        override fun toString(): String {
            return "QuickConnect API : ${url.host} , $api"
        }
    }

    class PingPongInfo(val url: HttpUrl) : ReqInfo() {
        override fun getVerbose(): String? {
            return if (Debugger.getPrefs()?.logQuickConnectFullTransaction.isTrue()) {
                """
                 - full URL : $url
                """.trimIndent()
            } else super.getVerbose()
        }

        override fun toString(): String {
            return "PingPong host : ${url.host}"
        }
    }

    class ApiInfo(val api: String, val method: String) : ReqInfo() {

        companion object {
            /**
             * Sentinel with empty api and method. ApiLogger skips logging when it is handed this
             * exact instance.
             */
            val none = ApiInfo("", "")
        }

        override fun toString(): String {
            return "API=$api, METHOD=$method"
        }
    }

    companion object {
        val gson = Gson()

        fun getRequestInfo(request: Request): ReqInfo {

            if (request.url.toString().contains("/webman/pingpong.cgi")) {
                return PingPongInfo(request.url)
            }

            // matches needs the whole URL to fit, so a URL with a query string after Serv.php
            // falls through to getApiAndMethod.
            if (request.url.toString().matches(Regex("https://.+\\.quickconnect\\.(to|cn)/Serv\\.php"))) {
                var api = "(parse failed)"
                try {
                    val bodyAsString = request.body?.convertToString()
                    // Reads the JSON body's command field. A missing body, bad JSON or an absent
                    // field leaves "(parse failed)".
                    api = gson.fromJson(bodyAsString, JsonObject::class.java).get("command").asString
                } catch (ignored: Exception) {
                }
                // The body is converted a second time here to keep the full text for the verbose
                // log.
                return QcApiInfo(request.url, api, request.body?.convertToString())
            }

            return getApiAndMethod(request)
        }
    }
}
