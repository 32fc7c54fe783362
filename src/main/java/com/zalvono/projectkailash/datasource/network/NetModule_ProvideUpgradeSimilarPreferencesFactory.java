/*
 * Exposes the SharedPreferences created by NetModule.provideUpgradeSimilarPreferences to the
 * graph. The static create method binds the module and a Context provider. Every get() resolves
 * the Context and re-runs the module method with no caching. A null result is rejected.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideUpgradeSimilarPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideUpgradeSimilarPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Context is fetched anew for each request rather than stored at creation.
    return provideUpgradeSimilarPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideUpgradeSimilarPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideUpgradeSimilarPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideUpgradeSimilarPreferences(NetModule instance,
      Context context) {
    // Converts a null return into NullPointerException at provision time.
    return Preconditions.checkNotNullFromProvides(instance.provideUpgradeSimilarPreferences(context));
  }
}
