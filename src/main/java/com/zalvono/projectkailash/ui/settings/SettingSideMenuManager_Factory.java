/*
 * Builds SettingSideMenuManager objects around a ConnectionManager from the network package. The
 * factory keeps only the provider; each get() asks it for a ConnectionManager and passes that to
 * newInstance(), which calls the constructor, so every call yields a new manager.
 */
package com.zalvono.projectkailash.ui.settings;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingSideMenuManager_Factory implements Factory<SettingSideMenuManager> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public SettingSideMenuManager_Factory(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public SettingSideMenuManager get() {
    return newInstance(connectionManagerProvider.get());
  }

  public static SettingSideMenuManager_Factory create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new SettingSideMenuManager_Factory(connectionManagerProvider);
  }

  public static SettingSideMenuManager newInstance(ConnectionManager connectionManager) {
    return new SettingSideMenuManager(connectionManager);
  }
}
