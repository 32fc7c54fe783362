/*
 * Reads a response body for logging without consuming it, and pulls error codes out of JSON bodies
 * with Gson. The body reader applies two size checks, then copies the buffered bytes, gunzipping
 * them if needed. The JSON helpers feed RespInfo.ApiInfo's summary and return null on any failure.
 */
@file:JvmName("RespInfoKt")

package com.zalvono.projectkailash.util.devmode.apilogger

import com.google.gson.Gson
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import java.nio.charset.StandardCharsets.UTF_8

internal fun tryGetBody(response: Response): RespInfo.RespBodyInfo {
    return try {
        // Any exception, including a missing body, lands in the catch and yields Error with no
        // length or text.
        val responseBody = response.body!!

        val contentLength = responseBody.contentLength()
        // contentLength is -1 when the length is unknown, which passes this check, so the
        // buffered-size check below still guards. For example, 2,000,000 declared bytes exceeds
        // 1,048,576 and gives TooLarge.
        if (contentLength > RespInfo.RespBodyInfo.MAX_PARSE_BODY_SIZE) return RespInfo.RespBodyInfo(
            RespInfo.RespBodyInfo.ParseResult.TooLarge,
            contentLength,
            null
        )

        val source = responseBody.source()
        // true when at least MAX_PARSE_BODY_SIZE bytes are available
        if (source.request(RespInfo.RespBodyInfo.MAX_PARSE_BODY_SIZE)) return RespInfo.RespBodyInfo(
            RespInfo.RespBodyInfo.ParseResult.ExceedMaxSize,
            contentLength,
            null
        )

        var buffer = source.buffer
        val encoding = response.headers["Content-Encoding"]
        if ("gzip".equals(encoding, ignoreCase = true)) {
            // Decompresses a clone so the compressed bytes in the source buffer stay there for the
            // real consumer.
            GzipSource(buffer.clone()).use { gzipSource ->
                buffer = Buffer()
                buffer.writeAll(gzipSource)
            }
        }

        RespInfo.RespBodyInfo(
            RespInfo.RespBodyInfo.ParseResult.Success,
            contentLength,
            buffer.clone().readString(charset = UTF_8)
        )
    } catch (e: Exception) {
        RespInfo.RespBodyInfo(RespInfo.RespBodyInfo.ParseResult.Error, null, null)
    }
}

private val gson = Gson()
internal fun tryFindWebApiError(str: String): Int? {
    return try {
        gson.fromJson(str, ApiRespVo::class.java)?.error?.code
    } catch (e: Exception) {
        null
    }
}

internal fun tryGetCompoundError(str: String): String? {
    return try {
        val resp = gson.fromJson(str, ApiRespVo::class.java)
        when {
            // A top-level error wins; otherwise each failed sub-result that has a code becomes one
            // entry, and the list's toString joins several into one bracketed, comma-separated
            // string.
            resp?.error?.code != null -> {
                "(W:${resp.error?.code})"
            }

            resp?.data?.hasFail == true -> {
                val resList = (resp.data?.result ?: listOf()).mapNotNull {
                    it?.error?.code?.let { code ->
                        "(W:${code},${it.api}::${it.method}::${it.version}"
                    }
                }
                // With no coded failures this returns null, so the caller falls back to the HTTP
                // status.
                if (resList.isNotEmpty()) {
                    resList.toString()
                } else {
                    null
                }
            }

            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
