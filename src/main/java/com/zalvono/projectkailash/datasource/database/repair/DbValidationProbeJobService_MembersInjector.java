/*
 * Sets the probe, dbHealthMonitor and repairPrefs fields on a DbValidationProbeJobService that
 * already exists. create stores three providers, and injectMembers asks each for a value and
 * passes it to the matching static inject method. Those methods write straight to the fields, so
 * the fields cannot be private.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DbValidationProbeJobService_MembersInjector implements MembersInjector<DbValidationProbeJobService> {
  private final Provider<DbValidationProbe> probeProvider;

  private final Provider<DbHealthMonitor> dbHealthMonitorProvider;

  private final Provider<DbRepairPreferenceManager> repairPrefsProvider;

  private DbValidationProbeJobService_MembersInjector(Provider<DbValidationProbe> probeProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider,
      Provider<DbRepairPreferenceManager> repairPrefsProvider) {
    this.probeProvider = probeProvider;
    this.dbHealthMonitorProvider = dbHealthMonitorProvider;
    this.repairPrefsProvider = repairPrefsProvider;
  }

  @Override
  public void injectMembers(DbValidationProbeJobService instance) {
    // The order is probe, then health monitor, then preferences; if a later provider throws, the
    // earlier fields stay set, leaving a partly injected service.
    injectProbe(instance, probeProvider.get());
    injectDbHealthMonitor(instance, dbHealthMonitorProvider.get());
    injectRepairPrefs(instance, repairPrefsProvider.get());
  }

  public static MembersInjector<DbValidationProbeJobService> create(
      Provider<DbValidationProbe> probeProvider, Provider<DbHealthMonitor> dbHealthMonitorProvider,
      Provider<DbRepairPreferenceManager> repairPrefsProvider) {
    return new DbValidationProbeJobService_MembersInjector(probeProvider, dbHealthMonitorProvider, repairPrefsProvider);
  }

  public static void injectProbe(DbValidationProbeJobService instance, DbValidationProbe probe) {
    instance.probe = probe;
  }

  public static void injectDbHealthMonitor(DbValidationProbeJobService instance,
      DbHealthMonitor dbHealthMonitor) {
    instance.dbHealthMonitor = dbHealthMonitor;
  }

  public static void injectRepairPrefs(DbValidationProbeJobService instance,
      DbRepairPreferenceManager repairPrefs) {
    instance.repairPrefs = repairPrefs;
  }
}
