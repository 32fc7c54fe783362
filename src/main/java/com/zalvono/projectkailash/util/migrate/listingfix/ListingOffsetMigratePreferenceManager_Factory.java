/*
 * Builds ListingOffsetMigratePreferenceManager objects for Dagger around a SharedPreferences.
 * create stores the provider, and get resolves it and hands the value to newInstance, which wraps
 * it in a new manager.
 */
package com.zalvono.projectkailash.util.migrate.listingfix;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ListingOffsetMigratePreferenceManager_Factory implements Factory<ListingOffsetMigratePreferenceManager> {
  private final Provider<SharedPreferences> migratePrefProvider;

  private ListingOffsetMigratePreferenceManager_Factory(
      Provider<SharedPreferences> migratePrefProvider) {
    this.migratePrefProvider = migratePrefProvider;
  }

  @Override
  public ListingOffsetMigratePreferenceManager get() {
    // The provider is resolved per call with no caching, so two get calls return two distinct
    // managers that may still share one SharedPreferences.
    return newInstance(migratePrefProvider.get());
  }

  public static ListingOffsetMigratePreferenceManager_Factory create(
      Provider<SharedPreferences> migratePrefProvider) {
    return new ListingOffsetMigratePreferenceManager_Factory(migratePrefProvider);
  }

  public static ListingOffsetMigratePreferenceManager newInstance(SharedPreferences migratePref) {
    return new ListingOffsetMigratePreferenceManager(migratePref);
  }
}
