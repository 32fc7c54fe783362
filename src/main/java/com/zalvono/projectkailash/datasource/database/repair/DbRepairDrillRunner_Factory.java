/*
 * Supplies DbRepairDrillRunner for Dagger and wires six dependencies: the ObjectBox helper, the
 * shadow salvage runner, the validation probe, the health monitor, the repair preferences and the
 * drill preferences. create only records the six providers, and nothing is built until get runs.
 * get resolves each provider and passes the values to newInstance, which can also be called
 * directly with ready objects.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbRepairDrillRunner_Factory implements Factory<DbRepairDrillRunner> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider;

  private final Provider<DbValidationProbe> probeProvider;

  private final Provider<DbHealthMonitor> dbHealthMonitorProvider;

  private final Provider<DbRepairPreferenceManager> repairPrefsProvider;

  private final Provider<DbRepairDrillPrefs> drillPrefsProvider;

  private DbRepairDrillRunner_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider,
      Provider<DbValidationProbe> probeProvider, Provider<DbHealthMonitor> dbHealthMonitorProvider,
      Provider<DbRepairPreferenceManager> repairPrefsProvider,
      Provider<DbRepairDrillPrefs> drillPrefsProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.shadowSalvageRunnerProvider = shadowSalvageRunnerProvider;
    this.probeProvider = probeProvider;
    this.dbHealthMonitorProvider = dbHealthMonitorProvider;
    this.repairPrefsProvider = repairPrefsProvider;
    this.drillPrefsProvider = drillPrefsProvider;
  }

  @Override
  public DbRepairDrillRunner get() {
    // Java evaluates these arguments left to right, in constructor order; if any provider throws,
    // no runner is created and the exception reaches the caller.
    return newInstance(objectBoxHelperProvider.get(), shadowSalvageRunnerProvider.get(), probeProvider.get(), dbHealthMonitorProvider.get(), repairPrefsProvider.get(), drillPrefsProvider.get());
  }

  public static DbRepairDrillRunner_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider,
      Provider<DbValidationProbe> probeProvider, Provider<DbHealthMonitor> dbHealthMonitorProvider,
      Provider<DbRepairPreferenceManager> repairPrefsProvider,
      Provider<DbRepairDrillPrefs> drillPrefsProvider) {
    return new DbRepairDrillRunner_Factory(objectBoxHelperProvider, shadowSalvageRunnerProvider, probeProvider, dbHealthMonitorProvider, repairPrefsProvider, drillPrefsProvider);
  }

  /**
   * get and any direct caller both end up here, so a change to the runner's constructor needs
   * matching edits here, in get, in create and in the provider fields.
   */
  public static DbRepairDrillRunner newInstance(ObjectBoxHelper objectBoxHelper,
      ShadowSalvageRunner shadowSalvageRunner, DbValidationProbe probe,
      DbHealthMonitor dbHealthMonitor, DbRepairPreferenceManager repairPrefs,
      DbRepairDrillPrefs drillPrefs) {
    return new DbRepairDrillRunner(objectBoxHelper, shadowSalvageRunner, probe, dbHealthMonitor, repairPrefs, drillPrefs);
  }
}
