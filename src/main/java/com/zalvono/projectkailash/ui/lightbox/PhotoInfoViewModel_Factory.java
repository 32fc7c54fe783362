/*
 * Builds PhotoInfoViewModel objects from five providers: create stores the providers, and each get
 * call pulls a value from every one of them and passes all five to newInstance, which calls the
 * view model's constructor. newInstance is also public and static, so a caller that already holds
 * the five dependencies can construct the view model directly with the same argument order.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.util.map.MapManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoInfoViewModel_Factory implements Factory<PhotoInfoViewModel> {
  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<MapManager> mapManagerProvider;

  private PhotoInfoViewModel_Factory(Provider<ImageRepository> imageRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MapManager> mapManagerProvider) {
    this.imageRepoProvider = imageRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
  }

  /**
   * Every provider is read on each call, so each call builds a new PhotoInfoViewModel; any sharing
   * of the arguments between calls comes from the bindings behind the providers.
   */
  @Override
  public PhotoInfoViewModel get() {
    return newInstance(imageRepoProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get(), connectionManagerProvider.get(), mapManagerProvider.get());
  }

  public static PhotoInfoViewModel_Factory create(Provider<ImageRepository> imageRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MapManager> mapManagerProvider) {
    return new PhotoInfoViewModel_Factory(imageRepoProvider, preferenceManagerProvider, userSettingsManagerProvider, connectionManagerProvider, mapManagerProvider);
  }

  /**
   * The parameter order here, repository, preferences, settings, connection, map, mirrors the
   * PhotoInfoViewModel constructor and must change with it.
   */
  public static PhotoInfoViewModel newInstance(ImageRepository imageRepo,
      PreferenceManager preferenceManager, UserSettingsManager userSettingsManager,
      ConnectionManager connectionManager, MapManager mapManager) {
    return new PhotoInfoViewModel(imageRepo, preferenceManager, userSettingsManager, connectionManager, mapManager);
  }
}
