/*
 * Builds PBChooseSourceManager objects from a LocalMappingManager and a BackupRuleHelper, each
 * fetched through its own provider. create() stores the providers without calling them. get() asks
 * both, local mapping first, and passes the results to newInstance, which runs the manager's
 * constructor.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.photobackup.BackupRuleHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PBChooseSourceManager_Factory implements Factory<PBChooseSourceManager> {
  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<BackupRuleHelper> backupRuleHelperProvider;

  private PBChooseSourceManager_Factory(Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<BackupRuleHelper> backupRuleHelperProvider) {
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.backupRuleHelperProvider = backupRuleHelperProvider;
  }

  @Override
  public PBChooseSourceManager get() {
    // No instance is cached here, so any sharing of one manager among the adapter, the view model
    // and the activity has to come from outside this class.
    return newInstance(localMappingManagerProvider.get(), backupRuleHelperProvider.get());
  }

  public static PBChooseSourceManager_Factory create(
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<BackupRuleHelper> backupRuleHelperProvider) {
    return new PBChooseSourceManager_Factory(localMappingManagerProvider, backupRuleHelperProvider);
  }

  public static PBChooseSourceManager newInstance(LocalMappingManager localMappingManager,
      BackupRuleHelper backupRuleHelper) {
    return new PBChooseSourceManager(localMappingManager, backupRuleHelper);
  }
}
