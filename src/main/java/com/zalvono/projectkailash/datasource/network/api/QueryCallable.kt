package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.vo.QueryVo
import com.zalvono.sylibx.syhttp3.SyHttpClient
import java.io.IOException
import java.net.URL
import java.util.concurrent.Callable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Asks one candidate server URL for its API list (SYNO.API.Info query, no session needed) and
 * returns the URL with the parsed answer. A failed connection (its error as the cause) or an HTTP
 * error status throws IOException.
 */
class QueryCallable(
    private val httpClient: SyHttpClient,
    private val url: URL,
) : Callable<Pair<URL, QueryVo>> {

    @Throws(IOException::class)
    override fun call(): Pair<URL, QueryVo> {
        val queryUrl = url.toHttpUrlOrNull()?.newBuilder()
            ?.addPathSegments(QUERY_PATH)
            ?.addQueryParameter(KEY_API, API_NAME)
            ?.addQueryParameter(KEY_METHOD, METHOD_QUERY)
            ?.addQueryParameter(KEY_VERSION, VERSION.toString())
            ?.addQueryParameter(KEY_QUERY, QUERY_ALL)
            ?.build()
            ?: throw IOException("Invalid URL: $url")
        val request = Request.Builder().url(queryUrl).get().build()
        // A failed call travels as the cause, where the login looks for a certificate error.
        val response = try {
            httpClient.newCall(request).execute()
        } catch (e: IOException) {
            throw IOException("Query of $queryUrl failed", e)
        }
        response.use {
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code} from $queryUrl")
            }
            val body = response.body?.string() ?: throw IOException("Empty reply from $queryUrl")
            val queryVo = Gson().fromJson(body, QueryVo::class.java) ?: throw IOException("Empty reply from $queryUrl")
            return Pair(url, queryVo)
        }
    }

    companion object {
        private const val QUERY_PATH = "webapi/entry.cgi"
        private const val API_NAME = "SYNO.API.Info"
        private const val METHOD_QUERY = "query"
        private const val VERSION = 1
        private const val KEY_QUERY = "query"
        private const val QUERY_ALL = "all"
    }
}
