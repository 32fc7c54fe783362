/*
 * Supplies the SharedPreferences from NetModule.provideDiffVersionPreferences(context). get()
 * resolves the Context and routes it through the static helper to the module.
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
public final class NetModule_ProvideDiffVersionPreferencesFactory implements Factory<SharedPreferences> {
  // Fixed at create() time and never replaced, so every SharedPreferences this factory yields
  // comes from one module instance.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideDiffVersionPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDiffVersionPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideDiffVersionPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideDiffVersionPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideDiffVersionPreferences(NetModule instance,
      Context context) {
    // A null return from the module is turned into an immediate NullPointerException, so callers
    // can rely on getting a non-null SharedPreferences.
    return Preconditions.checkNotNullFromProvides(instance.provideDiffVersionPreferences(context));
  }
}
