/*
 * Builds OutOfSyncChangesManager objects from two dependency providers. create stores the
 * providers, and get pulls one object from each and passes them to newInstance, which calls the
 * manager's constructor. The providers are read on every get, so whether two managers share an
 * ObjectBoxHelper or a SelectionModeManager depends on how those providers are bound.
 */
package com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OutOfSyncChangesManager_Factory implements Factory<OutOfSyncChangesManager> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  /**
   * Private, so instances come only through create.
   */
  private OutOfSyncChangesManager_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
  }

  @Override
  public OutOfSyncChangesManager get() {
    // Providers are queried in constructor order, and each call yields a new manager.
    return newInstance(objectBoxHelperProvider.get(), selectionModeManagerProvider.get());
  }

  public static OutOfSyncChangesManager_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    return new OutOfSyncChangesManager_Factory(objectBoxHelperProvider, selectionModeManagerProvider);
  }

  public static OutOfSyncChangesManager newInstance(ObjectBoxHelper objectBoxHelper,
      SelectionModeManager selectionModeManager) {
    return new OutOfSyncChangesManager(objectBoxHelper, selectionModeManager);
  }
}
