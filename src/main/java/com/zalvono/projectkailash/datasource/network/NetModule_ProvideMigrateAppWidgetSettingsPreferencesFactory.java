/*
 * Supplies the SharedPreferences from
 * NetModule.provideMigrateAppWidgetSettingsPreferences(context). get() resolves the Context and
 * passes it through the static helper to the module.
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
public final class NetModule_ProvideMigrateAppWidgetSettingsPreferencesFactory implements Factory<SharedPreferences> {
  // The one NetModule object given to create() handles every call this factory makes.
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private NetModule_ProvideMigrateAppWidgetSettingsPreferencesFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideMigrateAppWidgetSettingsPreferences(module, contextProvider.get());
  }

  public static NetModule_ProvideMigrateAppWidgetSettingsPreferencesFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideMigrateAppWidgetSettingsPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideMigrateAppWidgetSettingsPreferences(NetModule instance,
      Context context) {
    // The module's result is required to be non-null: a null return becomes a NullPointerException
    // at this call, before anything reads or writes these preferences.
    return Preconditions.checkNotNullFromProvides(instance.provideMigrateAppWidgetSettingsPreferences(context));
  }
}
