/*
 * Dagger factory for the user-settings SharedPreferences supplied by NetModule. Each call to get()
 * resolves a Context from its provider, calls provideUserSettingsSharedPreferences, and rejects a
 * null result before returning it.
 */
package com.zalvono.projectkailash.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideUserSettingsSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideUserSettingsSharedPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // This factory holds only the module and a provider, so each get() calls the module again.
    return provideUserSettingsSharedPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideUserSettingsSharedPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideUserSettingsSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideUserSettingsSharedPreferences(NetModule instance,
      Context context) {
    // A null from the module is reported here as a NullPointerException, so the caller never
    // receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserSettingsSharedPreferences(context));
  }
}
