/*
 * Builds PBInitializeViewModel instances from six providers using Dagger's Factory contract. The
 * create method only stores the providers. Each get() call reads every provider once and passes
 * the six results in a fixed order to newInstance, which always constructs a fresh view model.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.photobackup.BackupPathHelper;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The factory holds no cached view model, so caching, if any, has to come from whoever calls
 * get().
 */
public final class PBInitializeViewModel_Factory implements Factory<PBInitializeViewModel> {
  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  /**
   * This provider has the type PBChooseSourceManager, and its value becomes the view model
   * constructor's second argument, backupSourceManager.
   */
  private final Provider<PBChooseSourceManager> backupSourceManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<BackupPathHelper> backupPathHelperProvider;

  /**
   * The constructor is private, so create is the only way to build this factory.
   */
  private PBInitializeViewModel_Factory(Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PBChooseSourceManager> backupSourceManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider) {
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.backupSourceManagerProvider = backupSourceManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.backupPathHelperProvider = backupPathHelperProvider;
  }

  @Override
  public PBInitializeViewModel get() {
    // Every call resolves all six providers again and returns a new instance; two calls never
    // share a view model, although they may share dependencies if a provider returns the same
    // object.
    return newInstance(photoBackupConfigProvider.get(), backupSourceManagerProvider.get(), preferenceManagerProvider.get(), localMappingManagerProvider.get(), userSettingsManagerProvider.get(), backupPathHelperProvider.get());
  }

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public static PBInitializeViewModel_Factory create(
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PBChooseSourceManager> backupSourceManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider) {
    return new PBInitializeViewModel_Factory(photoBackupConfigProvider, backupSourceManagerProvider, preferenceManagerProvider, localMappingManagerProvider, userSettingsManagerProvider, backupPathHelperProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model without any
   * providers. The parameter order must match PBInitializeViewModel's constructor.
   */
  public static PBInitializeViewModel newInstance(PhotoBackupConfig photoBackupConfig,
      PBChooseSourceManager backupSourceManager, PreferenceManager preferenceManager,
      LocalMappingManager localMappingManager, UserSettingsManager userSettingsManager,
      BackupPathHelper backupPathHelper) {
    return new PBInitializeViewModel(photoBackupConfig, backupSourceManager, preferenceManager, localMappingManager, userSettingsManager, backupPathHelper);
  }
}
