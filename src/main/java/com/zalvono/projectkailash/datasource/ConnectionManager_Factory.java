/*
 * Builds ConnectionManager instances for Dagger by pulling each of eight dependencies from its own
 * Provider and passing them to the ConnectionManager constructor. The get method resolves the
 * providers anew on each call. The static newInstance lets callers that already hold the eight
 * objects skip the providers entirely.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionManager_Factory implements Factory<ConnectionManager> {
  /**
   * Providers are stored here, not resolved, so no dependency is created until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<MyHttpClient> httpClientProvider;

  /**
   * This provider has the same MyHttpClient type as httpClientProvider, and the two are told apart
   * only by position. Swapping them in any argument list still compiles but hands
   * ConnectionManager the wrong client for each role.
   */
  private final Provider<MyHttpClient> imageLoaderHttpClientProvider;

  public ConnectionManager_Factory(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CipherPersistentCookieStore> cookieStoreProvider, Provider<Gson> gsonProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<SortingManager> sortingManagerProvider, Provider<MyHttpClient> httpClientProvider,
      Provider<MyHttpClient> imageLoaderHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.gsonProvider = gsonProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.imageLoaderHttpClientProvider = imageLoaderHttpClientProvider;
  }

  @Override
  public ConnectionManager get() {
    // Each call asks every provider once, in constructor order, so whether the dependencies are
    // fresh or shared depends on how each binding is scoped. ConnectionManager itself is not
    // cached here, so each get returns a new object.
    return newInstance(contextProvider.get(), preferenceManagerProvider.get(), cookieStoreProvider.get(), gsonProvider.get(), loginInfoManagerProvider.get(), sortingManagerProvider.get(), httpClientProvider.get(), imageLoaderHttpClientProvider.get());
  }

  public static ConnectionManager_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CipherPersistentCookieStore> cookieStoreProvider, Provider<Gson> gsonProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<SortingManager> sortingManagerProvider, Provider<MyHttpClient> httpClientProvider,
      Provider<MyHttpClient> imageLoaderHttpClientProvider) {
    // Static entry point that only wraps the given providers; nothing is resolved yet.
    return new ConnectionManager_Factory(contextProvider, preferenceManagerProvider, cookieStoreProvider, gsonProvider, loginInfoManagerProvider, sortingManagerProvider, httpClientProvider, imageLoaderHttpClientProvider);
  }

  public static ConnectionManager newInstance(Context context,
      PreferenceManager preferenceManager, CipherPersistentCookieStore cookieStore, Gson gson,
      LoginInfoManager loginInfoManager, SortingManager sortingManager, MyHttpClient httpClient,
      MyHttpClient imageLoaderHttpClient) {
    // Arguments are forwarded in the same order as the parameters, matching ConnectionManager's
    // constructor.
    return new ConnectionManager(context, preferenceManager, cookieStore, gson, loginInfoManager, sortingManager, httpClient, imageLoaderHttpClient);
  }
}
