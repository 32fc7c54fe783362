/*
 * Builds ConnectionManager objects from twelve providers. create() wraps the providers in a
 * factory, get() pulls one value from each and passes them to newInstance(), and newInstance()
 * calls the ConnectionManager constructor directly. Arguments travel only by position, so the
 * field order, the parameter lists and the constructor call must stay in step across all three
 * methods. Three providers share the type SyHttpClient, so swapping two of them would still
 * compile but would hand the manager the wrong client.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.upload.UploadCountParam;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;
import com.zalvono.sylibx.syhttp3.SyHttpClient;
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectionManager_Factory implements Factory<ConnectionManager> {
  // Providers are stored instead of resolved values, so no dependency is fetched or built until
  // get() runs.
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private final Provider<UploadCountParam> uploadCountParamProvider;

  // This and the next two SyHttpClient providers are distinguished only by position: they feed
  // newInstance's httpClient, imageLoaderHttpClient and uploadHttpClient parameters in that order.
  private final Provider<SyHttpClient> httpClientProvider;

  private final Provider<SyHttpClient> imageLoaderHttpClientProvider;

  private final Provider<SyHttpClient> uploadHttpClientProvider;

  // Private, so code outside this class gets an instance only through create().
  private ConnectionManager_Factory(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider, Provider<Gson> gsonProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<UploadCountParam> uploadCountParamProvider,
      Provider<SyHttpClient> httpClientProvider,
      Provider<SyHttpClient> imageLoaderHttpClientProvider,
      Provider<SyHttpClient> uploadHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.gsonProvider = gsonProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
    this.uploadCountParamProvider = uploadCountParamProvider;
    this.httpClientProvider = httpClientProvider;
    this.imageLoaderHttpClientProvider = imageLoaderHttpClientProvider;
    this.uploadHttpClientProvider = uploadHttpClientProvider;
  }

  // Each call asks every provider again, in parameter order, and returns a new ConnectionManager.
  // Whether the twelve dependencies are shared between calls depends on how each provider is
  // bound, not on this factory. A provider that yields null is passed to the constructor
  // unchanged, because nothing here checks it.
  @Override
  public ConnectionManager get() {
    return newInstance(contextProvider.get(), preferenceManagerProvider.get(), cookieStoreProvider.get(), photoBackupConfigProvider.get(), diffVersionManagerProvider.get(), firebaseAnalyticsHelperProvider.get(), gsonProvider.get(), loginInfoManagerProvider.get(), uploadCountParamProvider.get(), httpClientProvider.get(), imageLoaderHttpClientProvider.get(), uploadHttpClientProvider.get());
  }

  // Only wraps the providers and touches none of them, so the factory can be created before any
  // dependency exists.
  public static ConnectionManager_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<Gson> gsonProvider, Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<UploadCountParam> uploadCountParamProvider,
      Provider<SyHttpClient> httpClientProvider,
      Provider<SyHttpClient> imageLoaderHttpClientProvider,
      Provider<SyHttpClient> uploadHttpClientProvider) {
    return new ConnectionManager_Factory(contextProvider, preferenceManagerProvider, cookieStoreProvider, photoBackupConfigProvider, diffVersionManagerProvider, firebaseAnalyticsHelperProvider, gsonProvider, loginInfoManagerProvider, uploadCountParamProvider, httpClientProvider, imageLoaderHttpClientProvider, uploadHttpClientProvider);
  }

  // Lets callers build a ConnectionManager from values they already hold, skipping the providers;
  // the argument order must match the constructor's.
  public static ConnectionManager newInstance(Context context,
      PreferenceManager preferenceManager, CipherPersistentCookieStore cookieStore,
      PhotoBackupConfig photoBackupConfig, DiffVersionManager diffVersionManager,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper, Gson gson,
      LoginInfoManager loginInfoManager, UploadCountParam uploadCountParam,
      SyHttpClient httpClient, SyHttpClient imageLoaderHttpClient,
      SyHttpClient uploadHttpClient) {
    return new ConnectionManager(context, preferenceManager, cookieStore, photoBackupConfig, diffVersionManager, firebaseAnalyticsHelper, gson, loginInfoManager, uploadCountParam, httpClient, imageLoaderHttpClient, uploadHttpClient);
  }
}
