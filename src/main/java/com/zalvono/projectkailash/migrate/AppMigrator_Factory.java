/*
 * Supplies AppMigrator objects to Dagger, wiring in five managers: UpgradeGen2Manager,
 * ListingOffsetMigrateManager, UpgradeSimilarManager, MigrateDiffVersionPrefStoreManager and
 * MigrateAppWidgetSettings. create stores one provider per manager. get resolves all five and
 * passes them to newInstance, which is the only place in this class that calls the AppMigrator
 * constructor. Nothing here runs a migration; the class only assembles the object that holds the
 * managers.
 */
package com.zalvono.projectkailash.migrate;

import com.zalvono.projectkailash.util.migrate.appwidget.MigrateAppWidgetSettings;
import com.zalvono.projectkailash.util.migrate.diffversionpref.MigrateDiffVersionPrefStoreManager;
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2Manager;
import com.zalvono.projectkailash.util.migrate.listingfix.ListingOffsetMigrateManager;
import com.zalvono.projectkailash.util.migrate.similar.UpgradeSimilarManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppMigrator_Factory implements Factory<AppMigrator> {
  private final Provider<UpgradeGen2Manager> upgradeGen2ManagerProvider;

  private final Provider<ListingOffsetMigrateManager> listingOffsetMigrateManagerProvider;

  private final Provider<UpgradeSimilarManager> upgradeSimilarManagerProvider;

  private final Provider<MigrateDiffVersionPrefStoreManager> migrateDiffVersionPrefStoreManagerProvider;

  private final Provider<MigrateAppWidgetSettings> migrateAppWidgetSettingsProvider;

  private AppMigrator_Factory(Provider<UpgradeGen2Manager> upgradeGen2ManagerProvider,
      Provider<ListingOffsetMigrateManager> listingOffsetMigrateManagerProvider,
      Provider<UpgradeSimilarManager> upgradeSimilarManagerProvider,
      Provider<MigrateDiffVersionPrefStoreManager> migrateDiffVersionPrefStoreManagerProvider,
      Provider<MigrateAppWidgetSettings> migrateAppWidgetSettingsProvider) {
    this.upgradeGen2ManagerProvider = upgradeGen2ManagerProvider;
    this.listingOffsetMigrateManagerProvider = listingOffsetMigrateManagerProvider;
    this.upgradeSimilarManagerProvider = upgradeSimilarManagerProvider;
    this.migrateDiffVersionPrefStoreManagerProvider = migrateDiffVersionPrefStoreManagerProvider;
    this.migrateAppWidgetSettingsProvider = migrateAppWidgetSettingsProvider;
  }

  @Override
  public AppMigrator get() {
    // Each get resolves every provider in constructor order and builds a new AppMigrator. If a
    // provider throws, construction stops before the migrator exists.
    return newInstance(upgradeGen2ManagerProvider.get(), listingOffsetMigrateManagerProvider.get(), upgradeSimilarManagerProvider.get(), migrateDiffVersionPrefStoreManagerProvider.get(), migrateAppWidgetSettingsProvider.get());
  }

  /**
   * The providers are stored without being resolved, so creating the factory builds none of the
   * managers.
   */
  public static AppMigrator_Factory create(
      Provider<UpgradeGen2Manager> upgradeGen2ManagerProvider,
      Provider<ListingOffsetMigrateManager> listingOffsetMigrateManagerProvider,
      Provider<UpgradeSimilarManager> upgradeSimilarManagerProvider,
      Provider<MigrateDiffVersionPrefStoreManager> migrateDiffVersionPrefStoreManagerProvider,
      Provider<MigrateAppWidgetSettings> migrateAppWidgetSettingsProvider) {
    return new AppMigrator_Factory(upgradeGen2ManagerProvider, listingOffsetMigrateManagerProvider, upgradeSimilarManagerProvider, migrateDiffVersionPrefStoreManagerProvider, migrateAppWidgetSettingsProvider);
  }

  /**
   * Adding or reordering a manager means changing this parameter list, the get call and the
   * AppMigrator constructor together, since the arguments are matched by position.
   */
  public static AppMigrator newInstance(UpgradeGen2Manager upgradeGen2Manager,
      ListingOffsetMigrateManager listingOffsetMigrateManager,
      UpgradeSimilarManager upgradeSimilarManager,
      MigrateDiffVersionPrefStoreManager migrateDiffVersionPrefStoreManager,
      MigrateAppWidgetSettings migrateAppWidgetSettings) {
    return new AppMigrator(upgradeGen2Manager, listingOffsetMigrateManager, upgradeSimilarManager, migrateDiffVersionPrefStoreManager, migrateAppWidgetSettings);
  }
}
