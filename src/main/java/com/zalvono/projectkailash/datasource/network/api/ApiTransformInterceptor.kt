package com.zalvono.projectkailash.datasource.network.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sits on the image loader client and is told whether the server supports the RESTful form of
 * the web API. The requests the app builds use entry.cgi, which every server answers, so they are
 * passed on as they are.
 */
class ApiTransformInterceptor : Interceptor {

    @Volatile
    private var isApiSupported = false

    fun setApiSupported(isApiSupported: Boolean) {
        this.isApiSupported = isApiSupported
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
