/*
 * Supplies the SyHttpClient built by NetModule.provideImageLoaderHttpClient from a Context, a
 * CipherPersistentCookieStore and a LoginInfoManager. get() resolves the three providers in that
 * order, then calls the module through the static helper, which rejects a null client. Whether
 * this client shares its cookie store with other clients depends on how cookieStoreProvider is
 * bound.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;

import com.zalvono.sylibx.syhttp3.SyHttpClient;
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideImageLoaderHttpClientFactory implements Factory<SyHttpClient> {
  // The module is fixed when the factory is created, so every client this factory yields is built
  // by the same NetModule object.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  // The cookie store and the login info manager are resolved again on each get(); if they are
  // bound to factories rather than shared instances, each new client gets its own copies.
  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private NetModule_ProvideImageLoaderHttpClientFactory(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
  }

  @Override
  public SyHttpClient get() {
    // The arguments are passed by position; all three provider values are handed to the module
    // without any null check of their own.
    return provideImageLoaderHttpClient(module, contextProvider.get(), cookieStoreProvider.get(), loginInfoManagerProvider.get());
  }

  public static NetModule_ProvideImageLoaderHttpClientFactory create(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    return new NetModule_ProvideImageLoaderHttpClientFactory(module, contextProvider, cookieStoreProvider, loginInfoManagerProvider);
  }

  public static SyHttpClient provideImageLoaderHttpClient(NetModule instance, Context context,
      CipherPersistentCookieStore cookieStore, LoginInfoManager loginInfoManager) {
    // Only the module's result is checked: a null client throws NullPointerException here, before
    // it reaches ConnectionManager or any other consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideImageLoaderHttpClient(context, cookieStore, loginInfoManager));
  }
}
