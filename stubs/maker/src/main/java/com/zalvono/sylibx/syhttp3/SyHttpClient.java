// Stand-in for the maker's HTTP library (sylibx.syhttp3.SyHttpClient): one OkHttp client that the
// app configures step by step (interceptors, cookie handler, timeouts, certificate checking).
// Each change rebuilds the client from one builder, so the dispatcher and connection pool stay
// shared. Requests to a QuickConnect ID fail with RelayException (no relay servers here).
package com.zalvono.sylibx.syhttp3;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalvono.sylibx.syhttp3.factory.OkHttpClientFactory;
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil;

import java.net.CookieHandler;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SyHttpClient {
    private static volatile boolean useHolePunch;

    private final OkHttpClient.Builder builder;
    private volatile OkHttpClient client;
    private final SSLSocketFactory defaultSslSocketFactory;
    private final X509TrustManager defaultTrustManager;
    private final HostnameVerifier defaultHostnameVerifier;

    public SyHttpClient() {
        builder = OkHttpClientFactory.newBuilder(OkHttpClientFactory.TAG_SY_HTTP);
        builder.addInterceptor(chain -> {
            String host = chain.request().url().host();
            if (RelayUtil.isQuickConnectId(host)) RelayUtil.resolve(host, chain.request().isHttps());
            return chain.proceed(chain.request());
        });
        rebuild();
        defaultSslSocketFactory = client.sslSocketFactory();
        defaultTrustManager = client.x509TrustManager();
        defaultHostnameVerifier = client.hostnameVerifier();
    }

    /** Hole punching belongs to QuickConnect, which this stand-in does not do; the choice is kept. */
    public static void setUseHolePunch(Context context, boolean use) {
        useHolePunch = use;
    }

    private synchronized void rebuild() {
        client = builder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    public synchronized void setCookieHandler(CookieHandler handler) {
        builder.cookieJar(new JavaNetCookieJar(handler));
        rebuild();
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        builder.interceptors().add(interceptor);
        rebuild();
    }

    public synchronized void addInterceptor(int index, Interceptor interceptor) {
        builder.interceptors().add(index, interceptor);
        rebuild();
    }

    public synchronized void addNetworkInterceptor(Interceptor interceptor) {
        builder.networkInterceptors().add(interceptor);
        rebuild();
    }

    public synchronized void removeNetworkInterceptor(Interceptor interceptor) {
        builder.networkInterceptors().remove(interceptor);
        rebuild();
    }

    public synchronized void setConnectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        rebuild();
    }

    /** Also bounds each write, so uploads get the same allowance as downloads. */
    public synchronized void setReadTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit).writeTimeout(timeout, unit);
        rebuild();
    }

    /** false: any server certificate and host name is accepted (pinning is left to interceptors). */
    @SuppressLint({"CustomX509TrustManager", "TrustAllX509TrustManager"})
    public synchronized void setVerifyCertificate(boolean verify) {
        if (verify) {
            builder.sslSocketFactory(defaultSslSocketFactory, defaultTrustManager).hostnameVerifier(defaultHostnameVerifier);
        } else {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            try {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustAll}, new SecureRandom());
                builder.sslSocketFactory(ssl.getSocketFactory(), trustAll).hostnameVerifier((h, s) -> true);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        rebuild();
    }
}
