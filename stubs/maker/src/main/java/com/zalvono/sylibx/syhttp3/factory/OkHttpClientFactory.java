// Stand-in for the maker's HTTP library (sylibx.syhttp3.factory.OkHttpClientFactory): hands out
// OkHttpClient builders and lets the app adjust each one as it is made (tag "SyHttpClient" for
// the builders of SyHttpClient, which also get the SyHttp-only callback).
package com.zalvono.sylibx.syhttp3.factory;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory {
    public interface OnCreateCallback {
        void onCreate(String tag, OkHttpClient.Builder builder);
    }

    public interface OnSyHttpCreatedCallback {
        void onCreated(OkHttpClient.Builder builder);
    }

    public static final String TAG_SY_HTTP = "SyHttpClient";

    private static volatile OnCreateCallback onCreateCallback;
    private static volatile OnSyHttpCreatedCallback onSyHttpCreatedCallback;

    private OkHttpClientFactory() {
    }

    public static OnCreateCallback getOnCreateCallback() {
        return onCreateCallback;
    }

    public static void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    public static void setOnSyHttpCreatedCallback(OnSyHttpCreatedCallback callback) {
        onSyHttpCreatedCallback = callback;
    }

    public static OkHttpClient.Builder newBuilder(String tag) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OnCreateCallback created = onCreateCallback;
        if (created != null) created.onCreate(tag, builder);
        OnSyHttpCreatedCallback syHttp = onSyHttpCreatedCallback;
        if (syHttp != null && TAG_SY_HTTP.equals(tag)) syHttp.onCreated(builder);
        return builder;
    }
}
