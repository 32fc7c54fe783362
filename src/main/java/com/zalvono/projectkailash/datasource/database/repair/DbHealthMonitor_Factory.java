/*
 * Builds DbHealthMonitor objects for Dagger from two providers, one for DbRepairPreferenceManager
 * and one for FirebaseAnalyticsHelper. create only stores the providers. get asks each provider
 * for a value and hands both to newInstance, which calls the constructor.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbHealthMonitor_Factory implements Factory<DbHealthMonitor> {
  private final Provider<DbRepairPreferenceManager> repairPrefsProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private DbHealthMonitor_Factory(Provider<DbRepairPreferenceManager> repairPrefsProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.repairPrefsProvider = repairPrefsProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public DbHealthMonitor get() {
    // The factory keeps no instance, so each call builds a new DbHealthMonitor from whatever the
    // providers return at that moment.
    return newInstance(repairPrefsProvider.get(), firebaseAnalyticsHelperProvider.get());
  }

  public static DbHealthMonitor_Factory create(
      Provider<DbRepairPreferenceManager> repairPrefsProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new DbHealthMonitor_Factory(repairPrefsProvider, firebaseAnalyticsHelperProvider);
  }

  public static DbHealthMonitor newInstance(DbRepairPreferenceManager repairPrefs,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    return new DbHealthMonitor(repairPrefs, firebaseAnalyticsHelper);
  }
}
