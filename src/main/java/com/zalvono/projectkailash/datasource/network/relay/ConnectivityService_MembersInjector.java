/*
 * Fills the two injected fields of a ConnectivityService after the instance already exists, taking
 * each dependency from a Dagger Provider at injection time. create wraps the two providers in an
 * injector. injectMembers then calls the two static setters in a fixed order: connection manager
 * first, then login info manager. Those setters write straight into the service's fields, so the
 * fields must stay reachable from this package.
 */
package com.zalvono.projectkailash.datasource.network.relay;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.LoginInfoManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConnectivityService_MembersInjector implements MembersInjector<ConnectivityService> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private ConnectivityService_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
  }

  @Override
  public void injectMembers(ConnectivityService instance) {
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectLoginInfoManager(instance, loginInfoManagerProvider.get());
  }

  public static MembersInjector<ConnectivityService> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    return new ConnectivityService_MembersInjector(connectionManagerProvider, loginInfoManagerProvider);
  }

  /**
   * Usable on its own by code that already holds a ConnectionManager; it does no null check on
   * either argument.
   */
  public static void injectConnectionManager(ConnectivityService instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectLoginInfoManager(ConnectivityService instance,
      LoginInfoManager loginInfoManager) {
    instance.loginInfoManager = loginInfoManager;
  }
}
