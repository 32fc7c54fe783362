/*
 * Wraps a SharedPreferences provider so Dagger can build MigrateAppWidgetSettingsPreferenceManager
 * on demand. get() resolves the preferences, and newInstance passes them to the constructor.
 */
package com.zalvono.projectkailash.util.migrate.appwidget;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrateAppWidgetSettingsPreferenceManager_Factory implements Factory<MigrateAppWidgetSettingsPreferenceManager> {
  /**
   * Which SharedPreferences instance is supplied is decided by whoever builds this provider; the
   * factory forwards it as is.
   */
  private final Provider<SharedPreferences> migratePrefProvider;

  private MigrateAppWidgetSettingsPreferenceManager_Factory(
      Provider<SharedPreferences> migratePrefProvider) {
    this.migratePrefProvider = migratePrefProvider;
  }

  @Override
  public MigrateAppWidgetSettingsPreferenceManager get() {
    return newInstance(migratePrefProvider.get());
  }

  /**
   * The only way to build this factory, because the constructor is private.
   */
  public static MigrateAppWidgetSettingsPreferenceManager_Factory create(
      Provider<SharedPreferences> migratePrefProvider) {
    return new MigrateAppWidgetSettingsPreferenceManager_Factory(migratePrefProvider);
  }

  public static MigrateAppWidgetSettingsPreferenceManager newInstance(
      SharedPreferences migratePref) {
    return new MigrateAppWidgetSettingsPreferenceManager(migratePref);
  }
}
