/*
 * Fills the twelve dependency fields of a BackupCheckJobService that already exists; it never
 * constructs the service itself. create() stores one Provider per dependency. Later, injectMembers
 * asks each provider for a value and hands it to a matching static setter, which writes the field
 * directly. Because the setters are public and static, other code can set a single field without
 * building the injector. No provider is called until injectMembers runs, so the providers can be
 * wired before the values they supply exist.
 */
package com.zalvono.projectkailash.photobackup.service;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.datasource.device.MetadataHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.migrate.AppMigrator;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper;
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BackupCheckJobService_MembersInjector implements MembersInjector<BackupCheckJobService> {
  /**
   * Each provider is kept unchanged for the injector's lifetime and read once per injectMembers
   * call. Injecting two services therefore makes two requests per provider; whether both get the
   * same object depends on how the provider is bound, not on this class.
   */
  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<MetadataHelper> metadataHelperProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<KWatcherSettings> watcherSettingsProvider;

  private final Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider;

  private final Provider<AppMigrator> appMigratorProvider;

  private final Provider<DbHealthMonitor> dbHealthMonitorProvider;

  /**
   * Private, so create() is the only way to get an injector. The constructor stores the providers
   * without calling them, so a null provider is not noticed here and only fails with a
   * NullPointerException once injectMembers reaches it.
   */
  private BackupCheckJobService_MembersInjector(
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<MetadataHelper> metadataHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<AppMigrator> appMigratorProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider) {
    this.certificateManagerProvider = certificateManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.metadataHelperProvider = metadataHelperProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.upgradeGen2PreferenceManagerProvider = upgradeGen2PreferenceManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.watcherSettingsProvider = watcherSettingsProvider;
    this.mediaDatabaseHelperProvider = mediaDatabaseHelperProvider;
    this.appMigratorProvider = appMigratorProvider;
    this.dbHealthMonitorProvider = dbHealthMonitorProvider;
  }

  @Override
  public void injectMembers(BackupCheckJobService instance) {
    // Fields are filled in this fixed order, with one provider call each. If a get() throws, every
    // later field keeps whatever it held before; a failure at the sixth provider, for example,
    // leaves the last six unset.
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectLocalMappingManager(instance, localMappingManagerProvider.get());
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    injectMetadataHelper(instance, metadataHelperProvider.get());
    injectObjectBoxHelper(instance, objectBoxHelperProvider.get());
    injectUpgradeGen2PreferenceManager(instance, upgradeGen2PreferenceManagerProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectWatcherSettings(instance, watcherSettingsProvider.get());
    injectMediaDatabaseHelper(instance, mediaDatabaseHelperProvider.get());
    injectAppMigrator(instance, appMigratorProvider.get());
    injectDbHealthMonitor(instance, dbHealthMonitorProvider.get());
  }

  /**
   * Every parameter has a distinct Provider type, so passing two of them in swapped positions
   * fails to compile instead of wiring the wrong dependency.
   */
  public static MembersInjector<BackupCheckJobService> create(
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<MetadataHelper> metadataHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<AppMigrator> appMigratorProvider,
      Provider<DbHealthMonitor> dbHealthMonitorProvider) {
    return new BackupCheckJobService_MembersInjector(
        certificateManagerProvider, connectionManagerProvider, localMappingManagerProvider, uploadTaskManagerProvider, metadataHelperProvider, objectBoxHelperProvider, upgradeGen2PreferenceManagerProvider, preferenceManagerProvider, watcherSettingsProvider, mediaDatabaseHelperProvider, appMigratorProvider, dbHealthMonitorProvider);
  }

  /**
   * Assigns the field directly, so BackupCheckJobService.certificateManager must be non-private
   * and reachable from this package. No null check is made, so a null argument is stored as it is.
   */
  public static void injectCertificateManager(BackupCheckJobService instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  public static void injectConnectionManager(BackupCheckJobService instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectLocalMappingManager(BackupCheckJobService instance,
      LocalMappingManager localMappingManager) {
    instance.localMappingManager = localMappingManager;
  }

  public static void injectUploadTaskManager(BackupCheckJobService instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  public static void injectMetadataHelper(BackupCheckJobService instance,
      MetadataHelper metadataHelper) {
    instance.metadataHelper = metadataHelper;
  }

  public static void injectObjectBoxHelper(BackupCheckJobService instance,
      ObjectBoxHelper objectBoxHelper) {
    instance.objectBoxHelper = objectBoxHelper;
  }

  public static void injectUpgradeGen2PreferenceManager(BackupCheckJobService instance,
      UpgradeGen2PreferenceManager upgradeGen2PreferenceManager) {
    instance.upgradeGen2PreferenceManager = upgradeGen2PreferenceManager;
  }

  public static void injectPreferenceManager(BackupCheckJobService instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectWatcherSettings(BackupCheckJobService instance,
      KWatcherSettings watcherSettings) {
    instance.watcherSettings = watcherSettings;
  }

  public static void injectMediaDatabaseHelper(BackupCheckJobService instance,
      MediaDatabaseHelper mediaDatabaseHelper) {
    instance.mediaDatabaseHelper = mediaDatabaseHelper;
  }

  /**
   * Like every setter here, it overwrites the current field value, so calling it after
   * injectMembers replaces the AppMigrator that was injected.
   */
  public static void injectAppMigrator(BackupCheckJobService instance, AppMigrator appMigrator) {
    instance.appMigrator = appMigrator;
  }

  public static void injectDbHealthMonitor(BackupCheckJobService instance,
      DbHealthMonitor dbHealthMonitor) {
    // Last in the injectMembers sequence, so it is the first field left unset if any earlier
    // provider throws.
    instance.dbHealthMonitor = dbHealthMonitor;
  }
}
