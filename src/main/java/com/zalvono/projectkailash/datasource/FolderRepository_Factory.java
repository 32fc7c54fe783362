/*
 * Supplies FolderRepository instances to Dagger from five providers: context, connection manager,
 * ObjectBox helper, preference manager and sorting manager. create builds the factory around the
 * providers. get resolves each provider and delegates to newInstance, which calls the
 * FolderRepository constructor. The factory holds no other state, so repeated get calls each yield
 * a separate repository.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FolderRepository_Factory implements Factory<FolderRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  /**
   * Only references are stored here. Resolution is deferred until get is called.
   */
  private FolderRepository_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
  }

  @Override
  public FolderRepository get() {
    // Every provider is called exactly once per get, in declaration order.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), objectBoxHelperProvider.get(), preferenceManagerProvider.get(), sortingManagerProvider.get());
  }

  /**
   * create is the static entry point for the graph, since the constructor is private.
   */
  public static FolderRepository_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider) {
    return new FolderRepository_Factory(contextProvider, connectionManagerProvider, objectBoxHelperProvider, preferenceManagerProvider, sortingManagerProvider);
  }

  /**
   * newInstance lets code construct a FolderRepository from concrete dependencies without going
   * through providers.
   */
  public static FolderRepository newInstance(Context context, ConnectionManager connectionManager,
      ObjectBoxHelper objectBoxHelper, PreferenceManager preferenceManager,
      SortingManager sortingManager) {
    return new FolderRepository(context, connectionManager, objectBoxHelper, preferenceManager, sortingManager);
  }
}
