/*
 * Produces the SharedPreferences returned by NetModule.provideLanguageSharedPreferences(context).
 * Each get() resolves the Context and calls the module through the static helper.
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
public final class NetModule_ProvideLanguageSharedPreferencesFactory implements Factory<SharedPreferences> {
  // The same NetModule object handles every request from this factory, whatever Context arrives.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideLanguageSharedPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideLanguageSharedPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideLanguageSharedPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideLanguageSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideLanguageSharedPreferences(NetModule instance,
      Context context) {
    // If the module returns null, NullPointerException is thrown at this point, so the injected
    // value is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageSharedPreferences(context));
  }
}
