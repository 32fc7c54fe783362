/*
 * Produces PhotoRequestRepository objects for Dagger from a ConnectionManager provider and an
 * ObjectBox helper provider. get resolves both providers and forwards them to newInstance, which
 * calls the constructor.
 */
package com.zalvono.projectkailash.datasource;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoRequestRepository_Factory implements Factory<PhotoRequestRepository> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private PhotoRequestRepository_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public PhotoRequestRepository get() {
    // Both providers are queried on every call, so each get yields a new repository.
    return newInstance(connectionManagerProvider.get(), objectBoxHelperProvider.get());
  }

  public static PhotoRequestRepository_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new PhotoRequestRepository_Factory(connectionManagerProvider, objectBoxHelperProvider);
  }

  /**
   * newInstance constructs the repository directly, for callers that already hold both
   * dependencies.
   */
  public static PhotoRequestRepository newInstance(ConnectionManager connectionManager,
      ObjectBoxHelper objectBoxHelper) {
    return new PhotoRequestRepository(connectionManager, objectBoxHelper);
  }
}
