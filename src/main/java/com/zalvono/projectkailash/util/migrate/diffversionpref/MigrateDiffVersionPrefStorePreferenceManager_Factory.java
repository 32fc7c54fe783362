/*
 * Gives Dagger a way to build MigrateDiffVersionPrefStorePreferenceManager from a
 * SharedPreferences provider: get() resolves the provider, and newInstance hands the result to the
 * constructor.
 */
package com.zalvono.projectkailash.util.migrate.diffversionpref;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrateDiffVersionPrefStorePreferenceManager_Factory implements Factory<MigrateDiffVersionPrefStorePreferenceManager> {
  private final Provider<SharedPreferences> migratePrefProvider;

  private MigrateDiffVersionPrefStorePreferenceManager_Factory(
      Provider<SharedPreferences> migratePrefProvider) {
    this.migratePrefProvider = migratePrefProvider;
  }

  @Override
  public MigrateDiffVersionPrefStorePreferenceManager get() {
    // The preferences are fetched on each call, not once at creation, so every get() builds a
    // fresh manager around whatever the provider returns at that moment.
    return newInstance(migratePrefProvider.get());
  }

  public static MigrateDiffVersionPrefStorePreferenceManager_Factory create(
      Provider<SharedPreferences> migratePrefProvider) {
    return new MigrateDiffVersionPrefStorePreferenceManager_Factory(migratePrefProvider);
  }

  public static MigrateDiffVersionPrefStorePreferenceManager newInstance(
      SharedPreferences migratePref) {
    return new MigrateDiffVersionPrefStorePreferenceManager(migratePref);
  }
}
