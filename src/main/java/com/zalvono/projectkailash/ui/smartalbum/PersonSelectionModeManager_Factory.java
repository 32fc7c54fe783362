/*
 * Builds PersonSelectionModeManager objects from a ConnectionManager and a
 * PersonProgressStatusHelper. create keeps the two providers, and each get() resolves both and
 * passes them through newInstance to the constructor, so every call returns a new manager. This
 * same manager type is consumed by PersonAdapter_Factory and PersonViewModel_Factory.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonSelectionModeManager_Factory implements Factory<PersonSelectionModeManager> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider;

  private PersonSelectionModeManager_Factory(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.personProgressStatusHelperProvider = personProgressStatusHelperProvider;
  }

  @Override
  public PersonSelectionModeManager get() {
    // The connection manager is resolved before the helper; if either provider throws, no manager
    // is built.
    return newInstance(connectionManagerProvider.get(), personProgressStatusHelperProvider.get());
  }

  public static PersonSelectionModeManager_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider) {
    return new PersonSelectionModeManager_Factory(connectionManagerProvider, personProgressStatusHelperProvider);
  }

  // Direct constructor call for callers that already hold both objects; nulls are not rejected
  // here and reach the constructor unchanged.
  public static PersonSelectionModeManager newInstance(ConnectionManager connectionManager,
      PersonProgressStatusHelper personProgressStatusHelper) {
    return new PersonSelectionModeManager(connectionManager, personProgressStatusHelper);
  }
}
