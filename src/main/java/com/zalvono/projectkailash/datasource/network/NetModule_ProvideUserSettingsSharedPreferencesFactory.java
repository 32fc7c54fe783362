/*
 * Provides the SharedPreferences built by NetModule.provideUserSettingsSharedPreferences. The
 * static create method keeps the module and a Context provider. Each get() looks up a Context and
 * invokes the module method anew, caching nothing. A null from the module becomes an exception.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideUserSettingsSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideUserSettingsSharedPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context provider is consulted on every call, not once.
    return provideUserSettingsSharedPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideUserSettingsSharedPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideUserSettingsSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideUserSettingsSharedPreferences(NetModule instance,
      Context context) {
    // A null user-settings store raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideUserSettingsSharedPreferences(context));
  }
}
