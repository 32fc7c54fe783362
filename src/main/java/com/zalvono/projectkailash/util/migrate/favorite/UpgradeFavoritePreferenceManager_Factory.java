/*
 * Builds UpgradeFavoritePreferenceManager objects for Dagger around a SharedPreferences. create
 * stores the provider without resolving it, and each get call resolves it and passes the value to
 * newInstance.
 */
package com.zalvono.projectkailash.util.migrate.favorite;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeFavoritePreferenceManager_Factory implements Factory<UpgradeFavoritePreferenceManager> {
  private final Provider<SharedPreferences> migratePrefProvider;

  private UpgradeFavoritePreferenceManager_Factory(
      Provider<SharedPreferences> migratePrefProvider) {
    this.migratePrefProvider = migratePrefProvider;
  }

  @Override
  public UpgradeFavoritePreferenceManager get() {
    // The provider is resolved on every call and nothing is cached, so each get returns a new
    // manager. Whether those managers share one SharedPreferences depends on how that provider is
    // bound.
    return newInstance(migratePrefProvider.get());
  }

  public static UpgradeFavoritePreferenceManager_Factory create(
      Provider<SharedPreferences> migratePrefProvider) {
    return new UpgradeFavoritePreferenceManager_Factory(migratePrefProvider);
  }

  public static UpgradeFavoritePreferenceManager newInstance(SharedPreferences migratePref) {
    return new UpgradeFavoritePreferenceManager(migratePref);
  }
}
