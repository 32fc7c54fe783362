/*
 * Builds OutOfSyncChangesHeaderAdapter instances, each from one ConnectionManager obtained from
 * the stored provider, constructing a new adapter on every get() call.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OutOfSyncChangesHeaderAdapter_Factory implements Factory<OutOfSyncChangesHeaderAdapter> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private OutOfSyncChangesHeaderAdapter_Factory(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public OutOfSyncChangesHeaderAdapter get() {
    // The single provider is read afresh on each call, so every header adapter gets whatever
    // ConnectionManager the provider yields at that moment.
    return newInstance(connectionManagerProvider.get());
  }

  public static OutOfSyncChangesHeaderAdapter_Factory create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new OutOfSyncChangesHeaderAdapter_Factory(connectionManagerProvider);
  }

  public static OutOfSyncChangesHeaderAdapter newInstance(ConnectionManager connectionManager) {
    return new OutOfSyncChangesHeaderAdapter(connectionManager);
  }
}
