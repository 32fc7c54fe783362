/*
 * Dagger factory for the MyHttpClient that NetModule builds through provideImageLoaderHttpClient.
 * It holds providers for a Context, the cookie store and the LoginInfoManager. On each get() it
 * pulls one value from each provider and passes all three to the module. The static provide method
 * checks that the result is not null. The regular-client factory has the same shape, but it calls
 * a different module method.
 */
package com.zalvono.projectkailash.di;

import android.content.Context;

import com.zalvono.projectkailash.datasource.MyHttpClient;
import com.zalvono.projectkailash.datasource.network.LoginInfoManager;
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideImageLoaderHttpClientFactory implements Factory<MyHttpClient> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  /**
   * When get() runs, this provider is asked for a value, which may trigger the cookie-store
   * factory.
   */
  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  public NetModule_ProvideImageLoaderHttpClientFactory(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
  }

  @Override
  public MyHttpClient get() {
    // Java evaluates arguments left to right, so the providers are called in this order: context,
    // then cookie store, then login manager. If one of them throws, the later ones are not asked.
    return provideImageLoaderHttpClient(module, contextProvider.get(), cookieStoreProvider.get(), loginInfoManagerProvider.get());
  }

  public static NetModule_ProvideImageLoaderHttpClientFactory create(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    // Works the same as the constructor. It exists so callers can build the factory through a
    // static method.
    return new NetModule_ProvideImageLoaderHttpClientFactory(module, contextProvider, cookieStoreProvider, loginInfoManagerProvider);
  }

  public static MyHttpClient provideImageLoaderHttpClient(NetModule instance, Context context,
      CipherPersistentCookieStore cookieStore, LoginInfoManager loginInfoManager) {
    // Throws NullPointerException if the module's image-loader client is null.
    return Preconditions.checkNotNullFromProvides(instance.provideImageLoaderHttpClient(context, cookieStore, loginInfoManager));
  }
}
