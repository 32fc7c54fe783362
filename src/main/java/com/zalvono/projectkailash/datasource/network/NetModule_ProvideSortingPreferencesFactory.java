/*
 * Provides the SharedPreferences from NetModule.provideSortingPreferences to injection sites. The
 * static create method keeps the module and a Context provider. Each get() asks for a Context and
 * calls the module again, so this class itself caches nothing. A null result is turned into an
 * exception.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideSortingPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideSortingPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Routes through the static helper so the null check is shared with direct callers.
    return provideSortingPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideSortingPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideSortingPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSortingPreferences(NetModule instance, Context context) {
    // Rejects a null store with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSortingPreferences(context));
  }
}
