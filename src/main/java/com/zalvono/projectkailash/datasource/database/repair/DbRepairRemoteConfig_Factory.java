/*
 * Dagger factory that builds DbRepairRemoteConfig from a DbRepairPreferenceManager supplied by a
 * provider.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbRepairRemoteConfig_Factory implements Factory<DbRepairRemoteConfig> {
  private final Provider<DbRepairPreferenceManager> repairPrefsProvider;

  private DbRepairRemoteConfig_Factory(Provider<DbRepairPreferenceManager> repairPrefsProvider) {
    this.repairPrefsProvider = repairPrefsProvider;
  }

  @Override
  public DbRepairRemoteConfig get() {
    // No instance is kept here: each call asks the provider for the preference manager and
    // constructs a new config around it.
    return newInstance(repairPrefsProvider.get());
  }

  public static DbRepairRemoteConfig_Factory create(
      Provider<DbRepairPreferenceManager> repairPrefsProvider) {
    return new DbRepairRemoteConfig_Factory(repairPrefsProvider);
  }

  public static DbRepairRemoteConfig newInstance(DbRepairPreferenceManager repairPrefs) {
    return new DbRepairRemoteConfig(repairPrefs);
  }
}
