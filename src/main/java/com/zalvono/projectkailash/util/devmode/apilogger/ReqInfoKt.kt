/*
 * Reads request bodies back as text so the logger can name the api and method a call targets.
 * convertToString writes a body into an okio Buffer and decodes it with the body's declared
 * charset. getApiAndMethod walks form fields or multipart parts for fields named api and method
 * and builds an ApiInfo from them. Any other body type gets the none sentinel.
 */
@file:JvmName("ReqInfoKt")

package com.zalvono.projectkailash.util.devmode.apilogger

import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syhttp3.requestBody.MultipartRequestBody
import java.nio.charset.StandardCharsets
import kotlin.text.Regex
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer

internal fun RequestBody.convertToString(): String {
    val buffer = Buffer()
    writeTo(buffer)

    // Falls back to UTF-8 when there is no content type or it declares no charset.
    var charset = contentType()?.charset(StandardCharsets.UTF_8) ?: let {
        StandardCharsets.UTF_8
    }
    return buffer.readString(charset)
}

internal  fun getApiAndMethod(request: Request): ReqInfo.ApiInfo {
    // The body type picks the parsing route. A null body matches no branch and also gets the
    // sentinel.
    when (request.body) {
        is FormBody -> {
            val body = request.body as FormBody

            var api = ""
            var method = ""
            for (i in 0 until body.size) {
                val name = body.name(i)
                val value = body.value(i)
                if (name == "api") {
                    api = value
                } else if (name == "method") {
                    method = value
                }
                // Stops once both are set, so a duplicate that comes earlier is overwritten but a
                // later one is ignored. For example, api=A, api=B, method=M gives api B.
                if (api.isNotEmpty() && method.isNotEmpty()) {
                    break
                }
            }
            return ReqInfo.ApiInfo(api, method)
        }

        is MultipartRequestBody -> {

            val body = request.body as MultipartRequestBody

            val headers = body.partHeaders
            val bodies = body.partBodies

            // A size mismatch is only logged. The loop still runs over the headers, and parts
            // without a body get a marker value.
            if (headers.size != bodies.size) {
                SyLog.e("headers size ${headers.size} != bodies size ${bodies.size}")
            }

            var api = ""
            var method = ""
            for (i in headers.indices) {
                val tmpHeaders = headers[i]
                // A null header set gives an empty description and therefore an empty name.
                val partDesc = tmpHeaders?.get("Content-Disposition")?:""
                // Replaces the whole header with its captured name, so form-data; name="api"
                // becomes api. A header with no name= is left unchanged.
                val name = partDesc.replace(Regex(".*name=\"([^\"]+)\".*"), "\$1")
                val value = if (i < bodies.size) {
                    bodies[i].convertToString()
                } else {
                    "(ERROR:OUT-OF-BOUND)"
                }
                if (name == "api") {
                    api = value
                } else if (name == "method") {
                    method = value
                }
                if (api.isNotEmpty() && method.isNotEmpty()) {
                    break
                }
            }
            return ReqInfo.ApiInfo(api, method)
        }
        is MultipartBody -> {
            val body = request.body as MultipartBody
            var api = ""
            var method = ""
            val size = body.size
            for (i in 0 until size) {
                val part = body.part(i)
                val tmpHeaders = part.headers
                val partDesc = tmpHeaders?.get("Content-Disposition")?:""
                val name = partDesc.replace(Regex(".*name=\"([^\"]+)\".*"), "\$1")
                // Each part's body is read in full until both fields are found.
                val value = part.body.convertToString()
                if (name == "api") {
                    api = value
                } else if (name == "method") {
                    method = value
                }
                if (api.isNotEmpty() && method.isNotEmpty()) {
                    break
                }
            }
            return ReqInfo.ApiInfo(api, method)
        }
        else -> return ReqInfo.ApiInfo.none
    }
}
