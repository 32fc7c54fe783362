/*
 * Returns the SharedPreferences built by NetModule.provideUpgradeFavoritePreferences. The static
 * create method stores the module and a Context provider. Every get() takes a Context and calls
 * the module method once more, without caching. A null from the module is not passed through.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideUpgradeFavoritePreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideUpgradeFavoritePreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call repeats the Context lookup and the module call, so repeated calls may return
    // different objects.
    return provideUpgradeFavoritePreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideUpgradeFavoritePreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideUpgradeFavoritePreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideUpgradeFavoritePreferences(NetModule instance,
      Context context) {
    // Throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideUpgradeFavoritePreferences(context));
  }
}
