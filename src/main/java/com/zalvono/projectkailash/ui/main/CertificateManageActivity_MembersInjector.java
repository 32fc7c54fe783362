/*
 * Sets the single injectable field of a CertificateManageActivity, connectionManager, from one
 * stored provider. Unlike the other injectors, it calls no superclass injector helper, so no
 * Android injector field is set here.
 */
package com.zalvono.projectkailash.ui.main;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CertificateManageActivity_MembersInjector implements MembersInjector<CertificateManageActivity> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private CertificateManageActivity_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public void injectMembers(CertificateManageActivity instance) {
    // The provider is resolved at injection time, so the activity gets whatever the binding yields
    // at that moment.
    injectConnectionManager(instance, connectionManagerProvider.get());
  }

  public static MembersInjector<CertificateManageActivity> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new CertificateManageActivity_MembersInjector(connectionManagerProvider);
  }

  /**
   * Direct field assignment with no null check.
   */
  public static void injectConnectionManager(CertificateManageActivity instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
}
