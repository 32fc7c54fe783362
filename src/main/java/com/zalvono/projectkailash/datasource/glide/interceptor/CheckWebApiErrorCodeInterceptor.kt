/*
 * An OkHttp interceptor turns JSON replies into failed responses so the image client does not
 * treat them as images. It lets the request proceed, then looks at the body's content subtype. It
 * peeks at the start of the body and checks whether that text is bracketed like JSON and parses as
 * BaseVo. If so, it logs the body and returns a copy with code 400. Otherwise the original
 * response passes through unchanged.
 */
package com.zalvono.projectkailash.datasource.glide.interceptor

import android.util.Log
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import okhttp3.Interceptor
import okhttp3.Response

class CheckWebApiErrorCodeInterceptor : Interceptor {

    companion object {
        private const val PEEK_SIZE = 64L
        private const val TAG = "CheckWebApiErrorCodeInterceptor"
    }

    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val contentSubtype = response.body?.contentType()?.subtype

        if (contentSubtype?.contains("json") == true) {
            // peekBody reads a copy of at most PEEK_SIZE bytes, so the real body stays unread for
            // the image decoder downstream.
            val content = response.peekBody(PEEK_SIZE).string()
            if (maybeJson(content)) {
                // runCatching is inline, so the return inside exits intercept itself; if Gson
                // throws, the error is swallowed and the original response is returned below.
                kotlin.runCatching {
                    val baseVo = gson.fromJson(content, BaseVo::class.java)
                    Log.d(
                        TAG,
                        "Image loader should not accept json body: $content, success: ${baseVo.success}, error: ${baseVo.error?.code}"
                    )
                    // A JSON body is a web API error, not an image; report it as a failed request
                    return response.newBuilder().code(400).build()
                }
            }
        }

        return response
    }

    /**
     * A cheap shape test, not full parsing: "{\"success\":false}" passes, "abc" or "{abc" fails.
     */
    private fun maybeJson(json: String): Boolean =
        (json.startsWith("{") && json.endsWith("}")) || (json.startsWith("[") && json.endsWith("]"))
}
