// Stand-in for the maker's HTTP library (sylibx.syhttp3.interceptors.UserAgentInterceptor): sets
// a User-Agent naming the Android release and device on requests that have none.
package com.zalvono.sylibx.syhttp3.interceptors;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT = "SyHttp (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("User-Agent") != null) return chain.proceed(request);
        return chain.proceed(request.newBuilder().header("User-Agent", USER_AGENT).build());
    }
}
