/*
 * Dagger factory for the MyHttpClient built by NetModule.provideRegularHttpClient. It takes the
 * same three inputs as the image-loader factory: a Context, the cookie store and the
 * LoginInfoManager. Each get() pulls fresh values from the three providers and hands them to the
 * module. The static provide method lets other code call the module without a factory instance and
 * rejects a null result.
 */
package com.zalvono.projectkailash.di;

import android.content.Context;

import com.zalvono.projectkailash.datasource.MyHttpClient;
import com.zalvono.projectkailash.datasource.network.LoginInfoManager;
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideRegularHttpClientFactory implements Factory<MyHttpClient> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  /**
   * The login manager is supplied through its own provider, so whatever binding backs it decides
   * whether the instance is shared.
   */
  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  public NetModule_ProvideRegularHttpClientFactory(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
  }

  @Override
  public MyHttpClient get() {
    // The arguments are resolved in order: context, then cookie store, then login manager. Each
    // get() repeats all three lookups and one module call.
    return provideRegularHttpClient(module, contextProvider.get(), cookieStoreProvider.get(), loginInfoManagerProvider.get());
  }

  public static NetModule_ProvideRegularHttpClientFactory create(NetModule module,
      Provider<Context> contextProvider, Provider<CipherPersistentCookieStore> cookieStoreProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    // The static creator only forwards its arguments to the constructor.
    return new NetModule_ProvideRegularHttpClientFactory(module, contextProvider, cookieStoreProvider, loginInfoManagerProvider);
  }

  public static MyHttpClient provideRegularHttpClient(NetModule instance, Context context,
      CipherPersistentCookieStore cookieStore, LoginInfoManager loginInfoManager) {
    // This method and the image-loader one call different module methods with identical inputs.
    // The null check here throws NullPointerException on a null client.
    return Preconditions.checkNotNullFromProvides(instance.provideRegularHttpClient(context, cookieStore, loginInfoManager));
  }
}
