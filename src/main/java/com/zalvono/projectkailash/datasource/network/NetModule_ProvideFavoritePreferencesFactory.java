/*
 * Produces the SharedPreferences that NetModule.provideFavoritePreferences(context) returns. Each
 * get() resolves the Context first and then asks the module.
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
public final class NetModule_ProvideFavoritePreferencesFactory implements Factory<SharedPreferences> {
  // Stored as a plain reference, so the module method runs on this same object every time.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideFavoritePreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideFavoritePreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideFavoritePreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideFavoritePreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideFavoritePreferences(NetModule instance, Context context) {
    // Null-checked before it is returned: if the module gives back null, NullPointerException is
    // thrown here rather than at a later read or write.
    return Preconditions.checkNotNullFromProvides(instance.provideFavoritePreferences(context));
  }
}
