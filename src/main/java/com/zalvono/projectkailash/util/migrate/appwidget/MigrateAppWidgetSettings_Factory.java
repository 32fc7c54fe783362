/*
 * Builds MigrateAppWidgetSettings from a Context, an ObjectBoxHelper and a
 * MigrateAppWidgetSettingsPreferenceManager, each supplied by a Dagger provider. get() resolves
 * the three in that order, and newInstance calls the constructor with them.
 */
package com.zalvono.projectkailash.util.migrate.appwidget;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrateAppWidgetSettings_Factory implements Factory<MigrateAppWidgetSettings> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<MigrateAppWidgetSettingsPreferenceManager> migratePrefManagerProvider;

  private MigrateAppWidgetSettings_Factory(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<MigrateAppWidgetSettingsPreferenceManager> migratePrefManagerProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.migratePrefManagerProvider = migratePrefManagerProvider;
  }

  @Override
  public MigrateAppWidgetSettings get() {
    // Providers are resolved at call time, not when the factory is created, so each get() sees
    // whatever the providers return at that moment. A failing provider stops construction before
    // the constructor runs.
    return newInstance(
        contextProvider.get(),
        objectBoxHelperProvider.get(),
        migratePrefManagerProvider.get());
  }

  public static MigrateAppWidgetSettings_Factory create(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<MigrateAppWidgetSettingsPreferenceManager> migratePrefManagerProvider) {
    return new MigrateAppWidgetSettings_Factory(
        contextProvider, objectBoxHelperProvider, migratePrefManagerProvider);
  }

  /**
   * Static and free of providers, so a caller holding the three objects can build the migrator
   * without Dagger. The argument order must match the constructor's.
   */
  public static MigrateAppWidgetSettings newInstance(Context context,
      ObjectBoxHelper objectBoxHelper,
      MigrateAppWidgetSettingsPreferenceManager migratePrefManager) {
    return new MigrateAppWidgetSettings(context, objectBoxHelper, migratePrefManager);
  }
}
