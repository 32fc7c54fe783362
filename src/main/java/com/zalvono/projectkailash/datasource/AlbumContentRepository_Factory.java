/*
 * Builds AlbumContentRepository instances for Dagger's dependency graph from six injected
 * providers. create wraps the providers in a factory. get pulls one value from each provider and
 * passes them to newInstance, which calls the repository's constructor directly. The providers are
 * only stored at construction and are read only inside get, so no dependency is resolved until an
 * instance is requested.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumContentRepository_Factory implements Factory<AlbumContentRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  /**
   * This constructor is private, so create is the only way to obtain a factory.
   */
  private AlbumContentRepository_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public AlbumContentRepository get() {
    // Each call asks every provider once, in constructor-parameter order, and builds a new
    // repository. Whether the dependencies are shared between calls depends on what each Provider
    // returns.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), imageRepositoryProvider.get(), sortingManagerProvider.get(), userSettingsQueryHelperProvider.get(), objectBoxHelperProvider.get());
  }

  /**
   * This is the static entry point the graph uses to wire the providers into a factory.
   */
  public static AlbumContentRepository_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new AlbumContentRepository_Factory(contextProvider, connectionManagerProvider, imageRepositoryProvider, sortingManagerProvider, userSettingsQueryHelperProvider, objectBoxHelperProvider);
  }

  /**
   * newInstance builds the repository from dependencies that are already resolved and skips the
   * providers entirely. Its argument order must match the AlbumContentRepository constructor.
   */
  public static AlbumContentRepository newInstance(Context context,
      ConnectionManager connectionManager, ImageRepository imageRepository,
      SortingManager sortingManager, UserSettingsQueryHelper userSettingsQueryHelper,
      ObjectBoxHelper objectBoxHelper) {
    return new AlbumContentRepository(context, connectionManager, imageRepository, sortingManager, userSettingsQueryHelper, objectBoxHelper);
  }
}
