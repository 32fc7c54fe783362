/*
 * Fills the five dependency fields of an existing ListLocalItemJobService rather than constructing
 * one. create captures one provider per dependency. injectMembers then calls each provider once
 * and hands the result to the matching static inject method, which assigns the field directly.
 * Because each assignment is plain field access from this package, those fields on
 * ListLocalItemJobService must stay visible to the package, or the matching setter no longer
 * compiles.
 */
package com.zalvono.projectkailash.datasource.device;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.migrate.AppMigrator;
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper;
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ListLocalItemJobService_MembersInjector implements MembersInjector<ListLocalItemJobService> {
  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider;

  private final Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AppMigrator> appMigratorProvider;

  private ListLocalItemJobService_MembersInjector(
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppMigrator> appMigratorProvider) {
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.mediaDatabaseHelperProvider = mediaDatabaseHelperProvider;
    this.upgradeGen2PreferenceManagerProvider = upgradeGen2PreferenceManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.appMigratorProvider = appMigratorProvider;
  }

  /**
   * Returns the interface type, so callers depend only on injectMembers. The providers are stored
   * as given and are not called until injection.
   */
  public static MembersInjector<ListLocalItemJobService> create(
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<UpgradeGen2PreferenceManager> upgradeGen2PreferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppMigrator> appMigratorProvider) {
    return new ListLocalItemJobService_MembersInjector(
        imageRepositoryProvider,
        mediaDatabaseHelperProvider,
        upgradeGen2PreferenceManagerProvider,
        connectionManagerProvider,
        appMigratorProvider);
  }

  /**
   * Each call resolves all five providers again. Injecting the same service twice may therefore
   * replace its fields with different objects unless a provider returns a shared instance.
   */
  @Override
  public void injectMembers(ListLocalItemJobService instance) {
    // Fields are set in this fixed order. If a provider throws partway, the fields before it are
    // already assigned and the later ones keep their earlier values.
    injectImageRepository(instance, imageRepositoryProvider.get());
    injectMediaDatabaseHelper(instance, mediaDatabaseHelperProvider.get());
    injectUpgradeGen2PreferenceManager(instance, upgradeGen2PreferenceManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectAppMigrator(instance, appMigratorProvider.get());
  }

  /**
   * These static setters let a caller set a single field to an object of its choice, with no
   * provider involved.
   */
  public static void injectImageRepository(
      ListLocalItemJobService instance, ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectMediaDatabaseHelper(
      ListLocalItemJobService instance, MediaDatabaseHelper mediaDatabaseHelper) {
    instance.mediaDatabaseHelper = mediaDatabaseHelper;
  }

  public static void injectUpgradeGen2PreferenceManager(
      ListLocalItemJobService instance,
      UpgradeGen2PreferenceManager upgradeGen2PreferenceManager) {
    instance.upgradeGen2PreferenceManager = upgradeGen2PreferenceManager;
  }

  public static void injectConnectionManager(
      ListLocalItemJobService instance, ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectAppMigrator(
      ListLocalItemJobService instance, AppMigrator appMigrator) {
    instance.appMigrator = appMigrator;
  }
}
