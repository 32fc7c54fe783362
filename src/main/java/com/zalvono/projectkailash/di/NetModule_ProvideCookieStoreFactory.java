/*
 * Dagger factory that supplies the CipherPersistentCookieStore made by NetModule. Each call to
 * get() takes a Context from its provider and calls the module's provideCookieStore. A null result
 * is turned into an error at once, instead of being handed on.
 */
package com.zalvono.projectkailash.di;

import android.content.Context;

import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideCookieStoreFactory implements Factory<CipherPersistentCookieStore> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideCookieStoreFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CipherPersistentCookieStore get() {
    // Every get() asks the context provider again and calls the module again. This class keeps no
    // instance of its own.
    return provideCookieStore(module, contextProvider.get());
  }

  public static NetModule_ProvideCookieStoreFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideCookieStoreFactory(module, contextProvider);
  }

  public static CipherPersistentCookieStore provideCookieStore(NetModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, and
    // otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideCookieStore(context));
  }
}
