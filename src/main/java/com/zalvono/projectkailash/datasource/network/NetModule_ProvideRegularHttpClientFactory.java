/*
 * Produces the SyHttpClient returned by NetModule.provideRegularHttpClient, feeding it a Context,
 * an encrypted persistent cookie store and a LoginInfoManager. The static create method stores the
 * module and three providers. Each get() resolves all three dependencies and calls the module
 * method again, so every call can yield a separate client unless scoping is applied by the holder.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;

import com.zalvono.sylibx.syhttp3.SyHttpClient;
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideRegularHttpClientFactory implements Factory<SyHttpClient> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private NetModule_ProvideRegularHttpClientFactory(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
  }

  @Override
  public SyHttpClient get() {
    // Arguments are resolved left to right: Context, then cookie store, then LoginInfoManager. An
    // exception from an earlier provider stops the later ones from being asked.
    return provideRegularHttpClient(module, contextProvider.get(), cookieStoreProvider.get(), loginInfoManagerProvider.get());
  }

  public static NetModule_ProvideRegularHttpClientFactory create(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    return new NetModule_ProvideRegularHttpClientFactory(module, contextProvider, cookieStoreProvider, loginInfoManagerProvider);
  }

  /**
   * Static entry point that lets callers build the client from instances they already hold. It
   * applies the same null check as get().
   */
  public static SyHttpClient provideRegularHttpClient(NetModule instance, Context context,
      CipherPersistentCookieStore cookieStore, LoginInfoManager loginInfoManager) {
    // A null client from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRegularHttpClient(context, cookieStore, loginInfoManager));
  }
}
