/*
 * Creates CertificateEventReceiver instances for Dagger. Every get resolves the single
 * ConnectionManager provider and passes the result to the receiver's constructor. newInstance
 * bypasses the provider when a ConnectionManager is already at hand.
 */
package com.zalvono.projectkailash.receiver;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CertificateEventReceiver_Factory implements Factory<CertificateEventReceiver> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private CertificateEventReceiver_Factory(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public CertificateEventReceiver get() {
    return newInstance(connectionManagerProvider.get());
  }

  public static CertificateEventReceiver_Factory create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new CertificateEventReceiver_Factory(connectionManagerProvider);
  }

  public static CertificateEventReceiver newInstance(ConnectionManager connectionManager) {
    return new CertificateEventReceiver(connectionManager);
  }
}
