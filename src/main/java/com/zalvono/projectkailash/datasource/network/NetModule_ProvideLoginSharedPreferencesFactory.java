/*
 * Produces the SharedPreferences that NetModule.provideLoginSharedPreferences(context) returns.
 * Each get() resolves the Context and asks the module again.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideLoginSharedPreferencesFactory implements Factory<SharedPreferences> {
  // Kept as a direct reference, so every call reaches the same module instance.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideLoginSharedPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideLoginSharedPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideLoginSharedPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideLoginSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideLoginSharedPreferences(NetModule instance,
      Context context) {
    // A null return from the module throws NullPointerException here, so consumers such as
    // LoginInfoManager_Factory never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginSharedPreferences(context));
  }
}
