/*
 * Supplies SearchRepository objects to Dagger from four providers: context, connection manager,
 * ImageRepository and the ObjectBox helper. create stores the providers, and get resolves them and
 * passes the values through newInstance to the constructor. Because ImageRepository comes through
 * its own provider, each get may also trigger construction of that repository's full dependency
 * set.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchRepository_Factory implements Factory<SearchRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  /**
   * The constructor keeps the providers without calling them, so no dependency is built until get
   * runs.
   */
  private SearchRepository_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public SearchRepository get() {
    // The providers are resolved in declaration order, once per call. A failure in any of them
    // stops creation of the SearchRepository.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), imageRepositoryProvider.get(), objectBoxHelperProvider.get());
  }

  /**
   * create is the static entry point, as the constructor is private.
   */
  public static SearchRepository_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new SearchRepository_Factory(contextProvider, connectionManagerProvider, imageRepositoryProvider, objectBoxHelperProvider);
  }

  /**
   * newInstance maps its four arguments positionally onto the SearchRepository constructor.
   */
  public static SearchRepository newInstance(Context context, ConnectionManager connectionManager,
      ImageRepository imageRepository, ObjectBoxHelper objectBoxHelper) {
    return new SearchRepository(context, connectionManager, imageRepository, objectBoxHelper);
  }
}
