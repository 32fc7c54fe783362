/*
 * Builds PBStatusViewModel objects from eight providers. create only stores the providers, and
 * each get call asks all eight for a value in constructor order. get then passes those values to
 * newInstance, which calls the PBStatusViewModel constructor. No instance is kept, so every get
 * returns a new view model and any reuse has to come from the caller.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.photobackup.BackupPathHelper;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.upload.UploadTaskManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PBStatusViewModel_Factory implements Factory<PBStatusViewModel> {
  /**
   * Stored once and read only in get; holding providers rather than objects lets the dependencies
   * be fetched afresh for each view model.
   */
  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<BackupPathHelper> backupPathHelperProvider;

  private final Provider<KWatcherSettings> watcherSettingsProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  /**
   * Named backupSourceManagerProvider but typed PBChooseSourceManager; it feeds the
   * backupSourceManager parameter of the view model's constructor.
   */
  private final Provider<PBChooseSourceManager> backupSourceManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Private so instances come only through create. Arguments are stored unchecked, so a null
   * provider fails only when get calls it.
   */
  private PBStatusViewModel_Factory(Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PBChooseSourceManager> backupSourceManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.backupPathHelperProvider = backupPathHelperProvider;
    this.watcherSettingsProvider = watcherSettingsProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.backupSourceManagerProvider = backupSourceManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  /**
   * Evaluates the eight get calls left to right as arguments. If one throws, no view model is
   * built, and the providers before it may already have created their objects.
   */
  @Override
  public PBStatusViewModel get() {
    return newInstance(uploadTaskManagerProvider.get(), userSettingsManagerProvider.get(), backupPathHelperProvider.get(), watcherSettingsProvider.get(), localMappingManagerProvider.get(), photoBackupConfigProvider.get(), backupSourceManagerProvider.get(), preferenceManagerProvider.get());
  }

  /**
   * Pairs with newInstance: create is for wiring with providers, while newInstance builds a view
   * model directly from ready objects.
   */
  public static PBStatusViewModel_Factory create(
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PBChooseSourceManager> backupSourceManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new PBStatusViewModel_Factory(uploadTaskManagerProvider, userSettingsManagerProvider, backupPathHelperProvider, watcherSettingsProvider, localMappingManagerProvider, photoBackupConfigProvider, backupSourceManagerProvider, preferenceManagerProvider);
  }

  /**
   * Passes its arguments straight through in the same order, with no null checks, so whatever the
   * caller supplies reaches the constructor unchanged.
   */
  public static PBStatusViewModel newInstance(UploadTaskManager uploadTaskManager,
      UserSettingsManager userSettingsManager, BackupPathHelper backupPathHelper,
      KWatcherSettings watcherSettings, LocalMappingManager localMappingManager,
      PhotoBackupConfig photoBackupConfig, PBChooseSourceManager backupSourceManager,
      PreferenceManager preferenceManager) {
    return new PBStatusViewModel(uploadTaskManager, userSettingsManager, backupPathHelper, watcherSettings, localMappingManager, photoBackupConfig, backupSourceManager, preferenceManager);
  }
}
