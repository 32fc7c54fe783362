/*
 * Supplies UpgradeGen2Manager instances to Dagger from four providers: a Context, a
 * PBObjectBoxHelper, a PhotoBackupConfig and an UpgradeGen2PreferenceManager. create only stores
 * the providers. get resolves all four and hands the values to newInstance, which calls the
 * constructor directly with the arguments in that same order.
 */
package com.zalvono.projectkailash.util.migrate.gen2;

import android.content.Context;

import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeGen2Manager_Factory implements Factory<UpgradeGen2Manager> {
  private final Provider<Context> contextProvider;

  private final Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<UpgradeGen2PreferenceManager> upgradePrefManagerProvider;

  /**
   * Private, so a factory can only be made through create. No provider is touched here, so a
   * dependency that cannot be built fails only later, when get runs.
   */
  private UpgradeGen2Manager_Factory(Provider<Context> contextProvider,
      Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UpgradeGen2PreferenceManager> upgradePrefManagerProvider) {
    this.contextProvider = contextProvider;
    this.pbObjectBoxHelperProvider = pbObjectBoxHelperProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.upgradePrefManagerProvider = upgradePrefManagerProvider;
  }

  @Override
  public UpgradeGen2Manager get() {
    // Each call resolves the four providers in argument order and builds a new manager, and no
    // instance is kept here. Whether the dependencies are shared between managers depends on their
    // own bindings.
    return newInstance(contextProvider.get(), pbObjectBoxHelperProvider.get(), photoBackupConfigProvider.get(), upgradePrefManagerProvider.get());
  }

  public static UpgradeGen2Manager_Factory create(Provider<Context> contextProvider,
      Provider<PBObjectBoxHelper> pbObjectBoxHelperProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UpgradeGen2PreferenceManager> upgradePrefManagerProvider) {
    return new UpgradeGen2Manager_Factory(contextProvider, pbObjectBoxHelperProvider, photoBackupConfigProvider, upgradePrefManagerProvider);
  }

  /**
   * Builds a manager from values the caller already holds, without any provider or factory object.
   * The parameter order must match the UpgradeGen2Manager constructor.
   */
  public static UpgradeGen2Manager newInstance(Context context, PBObjectBoxHelper pbObjectBoxHelper,
      PhotoBackupConfig photoBackupConfig, UpgradeGen2PreferenceManager upgradePrefManager) {
    return new UpgradeGen2Manager(context, pbObjectBoxHelper, photoBackupConfig, upgradePrefManager);
  }
}
