/*
 * Builds UploadTaskManager objects from nine providers. Those providers cover a Context, two
 * ObjectBox helpers, a LocalMappingManager, a PhotoBackupConfig, a ProviderManager, an
 * UpgradeGen2PreferenceManager, a ConnectionManager and an AppMigrator. The ProviderManager input
 * is itself the type that ProviderManager_Factory assembles, so building one task manager can pull
 * in that whole chain of upload sources. Every get call queries all nine providers again and
 * passes their values to the constructor in field order.
 */
package com.zalvono.projectkailash.upload;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.migrate.AppMigrator;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds only providers, with no cached UploadTaskManager, so any sharing of one task manager has
 * to come from outside this class.
 */
public final class UploadTaskManager_Factory implements Factory<UploadTaskManager> {
  private final Provider<Context> contextProvider;

  /**
   * Kept apart from uploadObjectBoxHelperProvider because ObjectBoxHelper and
   * UploadObjectBoxHelper are distinct types and fill separate constructor parameters.
   */
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  /**
   * Any Provider of ProviderManager fits, such as a ProviderManager_Factory; each get on it may
   * run that factory's six lookups too.
   */
  private final Provider<ProviderManager> providerManagerProvider;

  private final Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AppMigrator> appMigratorProvider;

  /**
   * Private, so instances come only from create; no argument is checked, and a null provider
   * throws NullPointerException at its get call, not here.
   */
  private UploadTaskManager_Factory(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<ProviderManager> providerManagerProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppMigrator> appMigratorProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.providerManagerProvider = providerManagerProvider;
    this.upgradeGen2PreferenceManagerProvider = upgradeGen2PreferenceManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.appMigratorProvider = appMigratorProvider;
  }

  @Override
  public UploadTaskManager get() {
    // Java evaluates these nine arguments left to right, so a throw from, say,
    // providerManagerProvider, the sixth, means the last three providers are never asked and no
    // task manager exists.
    return new UploadTaskManager(contextProvider.get(), objectBoxHelperProvider.get(), uploadObjectBoxHelperProvider.get(), localMappingManagerProvider.get(), photoBackupConfigProvider.get(), providerManagerProvider.get(), upgradeGen2PreferenceManagerProvider.get(), connectionManagerProvider.get(), appMigratorProvider.get());
  }

  public static UploadTaskManager_Factory create(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<ProviderManager> providerManagerProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppMigrator> appMigratorProvider) {
    return new UploadTaskManager_Factory(contextProvider, objectBoxHelperProvider, uploadObjectBoxHelperProvider, localMappingManagerProvider, photoBackupConfigProvider, providerManagerProvider, upgradeGen2PreferenceManagerProvider, connectionManagerProvider, appMigratorProvider);
  }

  /**
   * Takes all nine objects already built, so it runs no provider lookups and never triggers the
   * ProviderManager chain; the caller supplies every dependency in constructor order.
   */
  public static UploadTaskManager newInstance(Context context, ObjectBoxHelper objectBoxHelper,
      UploadObjectBoxHelper uploadObjectBoxHelper, LocalMappingManager localMappingManager,
      PhotoBackupConfig photoBackupConfig, ProviderManager providerManager,
      UpgradeGen2PreferenceManager upgradeGen2PreferenceManager,
      ConnectionManager connectionManager, AppMigrator appMigrator) {
    return new UploadTaskManager(context, objectBoxHelper, uploadObjectBoxHelper, localMappingManager, photoBackupConfig, providerManager, upgradeGen2PreferenceManager, connectionManager, appMigrator);
  }
}
