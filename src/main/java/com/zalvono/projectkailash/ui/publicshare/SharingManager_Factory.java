/*
 * Builds SharingManager objects from providers for album content, folders, the ObjectBox database
 * helper, the network connection and user settings. create keeps the five providers. get resolves
 * them, and newInstance calls the SharingManager constructor with the results in the same order.
 * Nothing is cached here, so each get call yields a separate SharingManager.
 */
package com.zalvono.projectkailash.ui.publicshare;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharingManager_Factory implements Factory<SharingManager> {
  /**
   * The five provider fields are final and set only in the constructor, so a factory never changes
   * where its dependencies come from.
   */
  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * The constructor is private; create is the way to obtain a factory.
   */
  private SharingManager_Factory(
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public SharingManager get() {
    // Resolves all five providers on every call, in the listed order. One get yields one new
    // SharingManager, built from whatever each provider returns at that moment.
    return newInstance(
        albumContentRepoProvider.get(),
        folderRepoProvider.get(),
        objectBoxHelperProvider.get(),
        connectionManagerProvider.get(),
        userSettingsManagerProvider.get());
  }

  public static SharingManager_Factory create(
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new SharingManager_Factory(
        albumContentRepoProvider,
        folderRepoProvider,
        objectBoxHelperProvider,
        connectionManagerProvider,
        userSettingsManagerProvider);
  }

  /**
   * Constructs a SharingManager directly from resolved dependencies, skipping the providers.
   */
  public static SharingManager newInstance(
      AlbumContentRepository albumContentRepository,
      FolderRepository folderRepository,
      ObjectBoxHelper objectBoxHelper,
      ConnectionManager connectionManager,
      UserSettingsManager userSettingsManager) {
    return new SharingManager(
        albumContentRepository,
        folderRepository,
        objectBoxHelper,
        connectionManager,
        userSettingsManager);
  }
}
