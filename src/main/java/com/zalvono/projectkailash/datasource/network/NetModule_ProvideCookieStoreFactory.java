/*
 * Hands out the CipherPersistentCookieStore made by NetModule.provideCookieStore(context). get()
 * resolves the Context and calls the module through the static provideCookieStore().
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;

import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideCookieStoreFactory implements Factory<CipherPersistentCookieStore> {
  // Held directly rather than through a provider, so every get() calls the same NetModule object.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideCookieStoreFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CipherPersistentCookieStore get() {
    return provideCookieStore(module, contextProvider.get());
  }

  public static NetModule_ProvideCookieStoreFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideCookieStoreFactory(module, contextProvider);
  }

  public static CipherPersistentCookieStore provideCookieStore(NetModule instance,
      Context context) {
    // Throws NullPointerException if the module method returns null, so a missing cookie store
    // fails here instead of later inside a client that uses it.
    return Preconditions.checkNotNullFromProvides(instance.provideCookieStore(context));
  }
}
