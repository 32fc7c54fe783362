/*
 * Supplies UpgradeGen2Manager instances built from a PBObjectBoxHelper, a PhotoBackupConfig and an
 * UpgradeGen2PreferenceManager. Each get call draws one value from each stored provider and passes
 * them to newInstance, which builds a new manager every time.
 */
package com.zalvono.projectkailash.util.gen2;

import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeGen2Manager_Factory implements Factory<UpgradeGen2Manager> {
  private final Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  /**
   * UpgradeGen2PreferenceManager_Factory in this package is a Factory, and therefore a Provider,
   * of this type, so it can fill this slot; the manager's preferences then come from that
   * factory's SharedPreferences provider.
   */
  private final Provider<UpgradeGen2PreferenceManager> upgradePrefManagerProvider;

  public UpgradeGen2Manager_Factory(Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UpgradeGen2PreferenceManager> upgradePrefManagerProvider) {
    this.pbObjectBoxHelperProvider = pbObjectBoxHelperProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.upgradePrefManagerProvider = upgradePrefManagerProvider;
  }

  @Override
  public UpgradeGen2Manager get() {
    // Arguments resolve left to right: the PBObjectBoxHelper provider runs first and the
    // preference manager provider last. A provider that throws stops the manager from being built.
    return newInstance(pbObjectBoxHelperProvider.get(), photoBackupConfigProvider.get(), upgradePrefManagerProvider.get());
  }

  public static UpgradeGen2Manager_Factory create(
      Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UpgradeGen2PreferenceManager> upgradePrefManagerProvider) {
    return new UpgradeGen2Manager_Factory(pbObjectBoxHelperProvider, photoBackupConfigProvider, upgradePrefManagerProvider);
  }

  public static UpgradeGen2Manager newInstance(PBObjectBoxHelper pbObjectBoxHelper,
      PhotoBackupConfig photoBackupConfig, UpgradeGen2PreferenceManager upgradePrefManager) {
    return new UpgradeGen2Manager(pbObjectBoxHelper, photoBackupConfig, upgradePrefManager);
  }
}
