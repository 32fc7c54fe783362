/*
 * Builds a PeopleMigrationStatusHelper whose only dependency is a ConnectionManager. create wraps
 * the provider, and each get call reads the provider once and passes the result to newInstance,
 * producing a new helper every time.
 */
package com.zalvono.projectkailash.ui;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PeopleMigrationStatusHelper_Factory implements Factory<PeopleMigrationStatusHelper> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private PeopleMigrationStatusHelper_Factory(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public PeopleMigrationStatusHelper get() {
    return newInstance(connectionManagerProvider.get());
  }

  public static PeopleMigrationStatusHelper_Factory create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new PeopleMigrationStatusHelper_Factory(connectionManagerProvider);
  }

  /**
   * Takes the manager directly, so a caller that already holds one needs no provider.
   */
  public static PeopleMigrationStatusHelper newInstance(ConnectionManager connectionManager) {
    return new PeopleMigrationStatusHelper(connectionManager);
  }
}
