/*
 * Assembles ImageRepository for Dagger from thirteen providers, spanning settings, storage, backup
 * configuration, local mapping, similar-image data and database health monitoring. create stores
 * the providers, get resolves each one in a fixed order, and newInstance forwards the values to
 * the ImageRepository constructor. ImageRepository is itself a dependency of the
 * AlbumContentRepository and SearchRepository factories. Because of that, building either of those
 * through get also runs this factory's provider chain, unless the graph supplies ImageRepository
 * some other way.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageRepository_Factory implements Factory<ImageRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<SimilarRepository> similarRepositoryProvider;

  private final Provider<DbHealthMonitor> dbHealthMonitorProvider;

  /**
   * The constructor stores references only and calls none of the providers. Creating the factory
   * therefore never builds ImageRepository's dependencies, and the graph can wire factories in any
   * order.
   */
  private ImageRepository_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<SimilarRepository> similarRepositoryProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.photoInfoModifyHelperProvider = photoInfoModifyHelperProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.similarRepositoryProvider = similarRepositoryProvider;
    this.dbHealthMonitorProvider = dbHealthMonitorProvider;
  }

  /**
   * The thirteen providers are called left to right, each once per get. If any provider fails, the
   * ones before it have already run and no ImageRepository is returned.
   */
  @Override
  public ImageRepository get() {
    // The argument order here must line up with newInstance's parameters. The types are all
    // distinct, so a mismatch would not compile.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), preferenceManagerProvider.get(), sortingManagerProvider.get(), userSettingsManagerProvider.get(), userSettingsQueryHelperProvider.get(), diffVersionManagerProvider.get(), objectBoxHelperProvider.get(), photoBackupConfigProvider.get(), photoInfoModifyHelperProvider.get(), localMappingManagerProvider.get(), similarRepositoryProvider.get(), dbHealthMonitorProvider.get());
  }

  /**
   * create is the only public way to get a factory. It performs no validation of the providers.
   */
  public static ImageRepository_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<SimilarRepository> similarRepositoryProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider) {
    return new ImageRepository_Factory(contextProvider, connectionManagerProvider, preferenceManagerProvider, sortingManagerProvider, userSettingsManagerProvider, userSettingsQueryHelperProvider, diffVersionManagerProvider, objectBoxHelperProvider, photoBackupConfigProvider, photoInfoModifyHelperProvider, localMappingManagerProvider, similarRepositoryProvider, dbHealthMonitorProvider);
  }

  /**
   * newInstance passes its arguments straight to the ImageRepository constructor in the same
   * order. It is usable without Dagger when every dependency is already at hand.
   */
  public static ImageRepository newInstance(Context context, ConnectionManager connectionManager,
      PreferenceManager preferenceManager, SortingManager sortingManager,
      UserSettingsManager userSettingsManager, UserSettingsQueryHelper userSettingsQueryHelper,
      DiffVersionManager diffVersionManager, ObjectBoxHelper objectBoxHelper,
      PhotoBackupConfig photoBackupConfig, PhotoInfoModifyHelper photoInfoModityHelper,
      LocalMappingManager localMappingManager, SimilarRepository similarRepository,
      DbHealthMonitor dbHealthMonitor) {
    return new ImageRepository(context, connectionManager, preferenceManager, sortingManager, userSettingsManager, userSettingsQueryHelper, diffVersionManager, objectBoxHelper, photoBackupConfig, photoInfoModityHelper, localMappingManager, similarRepository, dbHealthMonitor);
  }
}
