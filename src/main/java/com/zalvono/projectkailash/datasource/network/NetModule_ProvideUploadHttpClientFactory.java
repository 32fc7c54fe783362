/*
 * Builds the upload SyHttpClient through NetModule.provideUploadHttpClient. It passes in a
 * Context, an encrypted persistent cookie store, an UploadCountParam and a LoginInfoManager. The
 * static create method captures the module and four providers. Each get() resolves all four in
 * turn and calls the module method again, so this class never reuses a client. A null client is
 * rejected before it is returned.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;

import com.zalvono.projectkailash.upload.UploadCountParam;
import com.zalvono.sylibx.syhttp3.SyHttpClient;
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideUploadHttpClientFactory implements Factory<SyHttpClient> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  /**
   * This extra dependency, compared with the regular client factory, is passed straight through to
   * the module method.
   */
  private final Provider<UploadCountParam> uploadCountParamProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private NetModule_ProvideUploadHttpClientFactory(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<UploadCountParam> uploadCountParamProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.uploadCountParamProvider = uploadCountParamProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
  }

  @Override
  public SyHttpClient get() {
    // Providers are asked in argument order: Context, cookie store, UploadCountParam, then
    // LoginInfoManager. If one throws, the later ones are never reached and no client is built.
    return provideUploadHttpClient(module, contextProvider.get(), cookieStoreProvider.get(), uploadCountParamProvider.get(), loginInfoManagerProvider.get());
  }

  public static NetModule_ProvideUploadHttpClientFactory create(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<UploadCountParam> uploadCountParamProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    return new NetModule_ProvideUploadHttpClientFactory(module, contextProvider, cookieStoreProvider, uploadCountParamProvider, loginInfoManagerProvider);
  }

  /**
   * Static form for callers that already hold the four dependencies. It applies the same null
   * check as get().
   */
  public static SyHttpClient provideUploadHttpClient(NetModule instance, Context context,
      CipherPersistentCookieStore cookieStore, UploadCountParam uploadCountParam,
      LoginInfoManager loginInfoManager) {
    // NullPointerException here means the module returned no client.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadHttpClient(context, cookieStore, uploadCountParam, loginInfoManager));
  }
}
