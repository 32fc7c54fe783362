package com.zalvono.projectkailash.datasource.network

import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored cookies of the request's URL (the session cookie above all) with every
 * image loader request that carries no Cookie header of its own.
 */
class AddCookiesInterceptor(private val cookieStore: CipherPersistentCookieStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(HEADER_COOKIE) != null) {
            return chain.proceed(request)
        }
        val cookies = cookieStore.get(request.url.toUri())
        if (cookies.isEmpty()) {
            return chain.proceed(request)
        }
        val cookieHeader = cookies.joinToString("; ") { "${it.name}=${it.value}" }
        return chain.proceed(request.newBuilder().header(HEADER_COOKIE, cookieHeader).build())
    }

    companion object {
        private const val HEADER_COOKIE = "Cookie"
    }
}
