/*
 * Supplies the SharedPreferences from NetModule.provideListingOffsetMigratePreferences(context).
 * On each get() the Context is resolved first and then passed to the module.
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
public final class NetModule_ProvideListingOffsetMigratePreferencesFactory implements Factory<SharedPreferences> {
  // Assigned once in the private constructor; create() is the only way in, and it takes the module
  // as a plain object, not as a provider.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideListingOffsetMigratePreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideListingOffsetMigratePreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideListingOffsetMigratePreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideListingOffsetMigratePreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideListingOffsetMigratePreferences(NetModule instance,
      Context context) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException here,
    // instead of letting it reach the code that reads these preferences.
    return Preconditions.checkNotNullFromProvides(instance.provideListingOffsetMigratePreferences(context));
  }
}
