/*
 * Builds ConfirmFaceManager objects, which other factories and injectors in this package request
 * through a Provider<ConfirmFaceManager>. get asks the ConnectionManager provider and then the
 * PersonProgressStatusHelper provider for a value and hands both to newInstance, which always
 * constructs a new manager. Whether callers end up sharing one manager is decided by how this
 * factory is bound, not here.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfirmFaceManager_Factory implements Factory<ConfirmFaceManager> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider;

  private ConfirmFaceManager_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.personProgressStatusHelperProvider = personProgressStatusHelperProvider;
  }

  @Override
  public ConfirmFaceManager get() {
    return newInstance(connectionManagerProvider.get(), personProgressStatusHelperProvider.get());
  }

  /**
   * Only stores the providers and calls get on neither, so no ConnectionManager is requested until
   * the first get.
   */
  public static ConfirmFaceManager_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider) {
    return new ConfirmFaceManager_Factory(connectionManagerProvider, personProgressStatusHelperProvider);
  }

  public static ConfirmFaceManager newInstance(ConnectionManager connectionManager,
      PersonProgressStatusHelper personProgressStatusHelper) {
    return new ConfirmFaceManager(connectionManager, personProgressStatusHelper);
  }
}
