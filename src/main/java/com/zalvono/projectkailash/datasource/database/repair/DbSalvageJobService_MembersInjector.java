/*
 * Sets fields on a DbSalvageJobService that already exists instead of constructing one. create
 * stores the providers for the shadow salvage runner and the health monitor. injectMembers
 * resolves both and writes each field through its static helper, and the helpers can also be
 * called on their own.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DbSalvageJobService_MembersInjector implements MembersInjector<DbSalvageJobService> {
  private final Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider;

  private final Provider<DbHealthMonitor> dbHealthMonitorProvider;

  private DbSalvageJobService_MembersInjector(
      Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider) {
    this.shadowSalvageRunnerProvider = shadowSalvageRunnerProvider;
    this.dbHealthMonitorProvider = dbHealthMonitorProvider;
  }

  @Override
  public void injectMembers(DbSalvageJobService instance) {
    // The fields are set one after the other on the same instance; if the second provider throws,
    // shadowSalvageRunner is already assigned while dbHealthMonitor is not.
    injectShadowSalvageRunner(instance, shadowSalvageRunnerProvider.get());
    injectDbHealthMonitor(instance, dbHealthMonitorProvider.get());
  }

  public static MembersInjector<DbSalvageJobService> create(
      Provider<ShadowSalvageRunner> shadowSalvageRunnerProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider) {
    return new DbSalvageJobService_MembersInjector(shadowSalvageRunnerProvider, dbHealthMonitorProvider);
  }

  public static void injectShadowSalvageRunner(DbSalvageJobService instance,
      ShadowSalvageRunner shadowSalvageRunner) {
    instance.shadowSalvageRunner = shadowSalvageRunner;
  }

  public static void injectDbHealthMonitor(DbSalvageJobService instance,
      DbHealthMonitor dbHealthMonitor) {
    instance.dbHealthMonitor = dbHealthMonitor;
  }
}
