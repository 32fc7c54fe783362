/*
 * Builds MobileCompatibilityManager objects from a ConnectionManager and a SharedPreferences.
 * create() stores the providers, get() resolves both, and newInstance() calls the constructor with
 * them in that order.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MobileCompatibilityManager_Factory implements Factory<MobileCompatibilityManager> {
  // If this is bound to a ConnectionManager_Factory, each get() here also builds a fresh
  // ConnectionManager along with all of its dependencies.
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  private MobileCompatibilityManager_Factory(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public MobileCompatibilityManager get() {
    return newInstance(connectionManagerProvider.get(), sharedPrefProvider.get());
  }

  public static MobileCompatibilityManager_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    return new MobileCompatibilityManager_Factory(connectionManagerProvider, sharedPrefProvider);
  }

  // Lets callers that already hold both objects skip the providers.
  public static MobileCompatibilityManager newInstance(ConnectionManager connectionManager,
      SharedPreferences sharedPref) {
    return new MobileCompatibilityManager(connectionManager, sharedPref);
  }
}
