/*
 * Builds AlbumRepository instances for Dagger from seven providers covering connection,
 * preferences, user settings, diff versions, the ObjectBox helper and sorting. The graph obtains
 * the factory through create. Each get call resolves all seven providers and forwards them to
 * newInstance, which invokes the AlbumRepository constructor. Nothing is cached in the factory, so
 * every get call produces a new repository.
 */
package com.zalvono.projectkailash.datasource;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumRepository_Factory implements Factory<AlbumRepository> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  /**
   * The constructor only keeps references. No provider is called here, so building the factory
   * does not depend on the other bindings already being available.
   */
  private AlbumRepository_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<SortingManager> sortingManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.sortingManagerProvider = sortingManagerProvider;
  }

  @Override
  public AlbumRepository get() {
    // The providers are called in the same order as newInstance's parameters. A provider that
    // throws aborts creation before any AlbumRepository exists.
    return newInstance(connectionManagerProvider.get(), preferenceManagerProvider.get(), userSettingsQueryHelperProvider.get(), userSettingsManagerProvider.get(), diffVersionManagerProvider.get(), objectBoxHelperProvider.get(), sortingManagerProvider.get());
  }

  /**
   * create is the public way in because the constructor is private. It adds no checks beyond
   * storing the providers.
   */
  public static AlbumRepository_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<SortingManager> sortingManagerProvider) {
    return new AlbumRepository_Factory(connectionManagerProvider, preferenceManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, diffVersionManagerProvider, objectBoxHelperProvider, sortingManagerProvider);
  }

  /**
   * newInstance is a direct constructor call for callers that already hold every dependency. The
   * seven arguments are of different types, so a wrong order fails to compile.
   */
  public static AlbumRepository newInstance(ConnectionManager connectionManager,
      PreferenceManager preferenceManager, UserSettingsQueryHelper userSettingsQueryHelper,
      UserSettingsManager userSettingsManager, DiffVersionManager diffVersionManager,
      ObjectBoxHelper objectBoxHelper, SortingManager sortingManager) {
    return new AlbumRepository(connectionManager, preferenceManager, userSettingsQueryHelper, userSettingsManager, diffVersionManager, objectBoxHelper, sortingManager);
  }
}
