/*
 * Dagger factory for DbRepairPreferenceManager, which is built from a SharedPreferences instance.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbRepairPreferenceManager_Factory implements Factory<DbRepairPreferenceManager> {
  private final Provider<SharedPreferences> repairPrefProvider;

  private DbRepairPreferenceManager_Factory(Provider<SharedPreferences> repairPrefProvider) {
    this.repairPrefProvider = repairPrefProvider;
  }

  @Override
  public DbRepairPreferenceManager get() {
    // Each call takes SharedPreferences from the provider and builds a new manager through
    // newInstance; the factory caches nothing.
    return newInstance(repairPrefProvider.get());
  }

  public static DbRepairPreferenceManager_Factory create(
      Provider<SharedPreferences> repairPrefProvider) {
    return new DbRepairPreferenceManager_Factory(repairPrefProvider);
  }

  public static DbRepairPreferenceManager newInstance(SharedPreferences repairPref) {
    return new DbRepairPreferenceManager(repairPref);
  }
}
