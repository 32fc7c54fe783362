/*
 * Fills the nine injectable fields of a SplashActivity from Dagger providers. create is the only
 * way to build the injector and keeps one provider per field. injectMembers then takes one value
 * from each provider and writes it into the activity: the Android injector goes through the
 * DaggerAppCompatActivity injector, and the other eight go through this class's static setters.
 * The fields cover an image repository, preference managers for the albums and throwbacks widgets,
 * an analytics utility, and four migration-related managers.
 */
package com.zalvono.projectkailash.ui.splash;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksPreferenceManager;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.migrate.AppMigrator;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsUtil;
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2Manager;
import com.zalvono.projectkailash.util.migrate.listingfix.ListingOffsetMigrateManager;
import com.zalvono.projectkailash.util.migrate.similar.UpgradeSimilarManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<AlbumsPreferenceManager> albumsPreferenceManagerProvider;

  private final Provider<ThrowbacksPreferenceManager> throwbacksPreferenceManagerProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<UpgradeGen2Manager> upgradeGen2ManagerProvider;

  private final Provider<ListingOffsetMigrateManager> listingOffsetMigrateManagerProvider;

  private final Provider<UpgradeSimilarManager> upgradeSimilarManagerProvider;

  private final Provider<AppMigrator> appMigratorProvider;

  /**
   * The constructor is private, so callers go through create. It only stores the nine providers
   * and asks none of them for a value, so no dependency is built until injectMembers runs.
   */
  private SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<AlbumsPreferenceManager> albumsPreferenceManagerProvider,
      Provider<ThrowbacksPreferenceManager> throwbacksPreferenceManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<UpgradeGen2Manager> upgradeGen2ManagerProvider,
      Provider<ListingOffsetMigrateManager> listingOffsetMigrateManagerProvider,
      Provider<UpgradeSimilarManager> upgradeSimilarManagerProvider,
      Provider<AppMigrator> appMigratorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.albumsPreferenceManagerProvider = albumsPreferenceManagerProvider;
    this.throwbacksPreferenceManagerProvider = throwbacksPreferenceManagerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.upgradeGen2ManagerProvider = upgradeGen2ManagerProvider;
    this.listingOffsetMigrateManagerProvider = listingOffsetMigrateManagerProvider;
    this.upgradeSimilarManagerProvider = upgradeSimilarManagerProvider;
    this.appMigratorProvider = appMigratorProvider;
  }

  /**
   * Each call returns a new injector. The arguments are positional, and because every provider
   * type here differs, passing them in the wrong order fails to compile.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<AlbumsPreferenceManager> albumsPreferenceManagerProvider,
      Provider<ThrowbacksPreferenceManager> throwbacksPreferenceManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<UpgradeGen2Manager> upgradeGen2ManagerProvider,
      Provider<ListingOffsetMigrateManager> listingOffsetMigrateManagerProvider,
      Provider<UpgradeSimilarManager> upgradeSimilarManagerProvider,
      Provider<AppMigrator> appMigratorProvider) {
    return new SplashActivity_MembersInjector(androidInjectorProvider, imageRepositoryProvider, albumsPreferenceManagerProvider, throwbacksPreferenceManagerProvider, firebaseAnalyticsUtilProvider, upgradeGen2ManagerProvider, listingOffsetMigrateManagerProvider, upgradeSimilarManagerProvider, appMigratorProvider);
  }

  /**
   * The setters run in a fixed order: the inherited DaggerAppCompatActivity field first, then the
   * activity's own fields in the order the providers are declared. Every provider is asked anew on
   * each call, so whether objects are reused across activities depends on how each provider is
   * scoped.
   */
  @Override
  public void injectMembers(SplashActivity instance) {
    // If any provider's get throws, the exception leaves injectMembers, and the fields after that
    // point keep whatever value they already held.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
    injectAlbumsPreferenceManager(instance, albumsPreferenceManagerProvider.get());
    injectThrowbacksPreferenceManager(instance, throwbacksPreferenceManagerProvider.get());
    injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    // The four migration-related managers, from UpgradeGen2Manager through AppMigrator, are set
    // last. Injection only stores them; nothing here calls them, so when their work runs is up to
    // the activity.
    injectUpgradeGen2Manager(instance, upgradeGen2ManagerProvider.get());
    injectListingOffsetMigrateManager(instance, listingOffsetMigrateManagerProvider.get());
    injectUpgradeSimilarManager(instance, upgradeSimilarManagerProvider.get());
    injectAppMigrator(instance, appMigratorProvider.get());
  }

  /**
   * Each static setter writes one field directly with no check, so a null argument is stored as
   * is. Being public and static, a setter can be called without an injector instance, for example
   * to set one field alone.
   */
  public static void injectImageRepository(SplashActivity instance,
      ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectAlbumsPreferenceManager(SplashActivity instance,
      AlbumsPreferenceManager albumsPreferenceManager) {
    instance.albumsPreferenceManager = albumsPreferenceManager;
  }

  public static void injectThrowbacksPreferenceManager(SplashActivity instance,
      ThrowbacksPreferenceManager throwbacksPreferenceManager) {
    instance.throwbacksPreferenceManager = throwbacksPreferenceManager;
  }

  public static void injectFirebaseAnalyticsUtil(SplashActivity instance,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    instance.firebaseAnalyticsUtil = firebaseAnalyticsUtil;
  }

  public static void injectUpgradeGen2Manager(SplashActivity instance,
      UpgradeGen2Manager upgradeGen2Manager) {
    instance.upgradeGen2Manager = upgradeGen2Manager;
  }

  public static void injectListingOffsetMigrateManager(SplashActivity instance,
      ListingOffsetMigrateManager listingOffsetMigrateManager) {
    instance.listingOffsetMigrateManager = listingOffsetMigrateManager;
  }

  public static void injectUpgradeSimilarManager(SplashActivity instance,
      UpgradeSimilarManager upgradeSimilarManager) {
    instance.upgradeSimilarManager = upgradeSimilarManager;
  }

  /**
   * This is the last setter. Adding another injectable field takes a provider field, a constructor
   * parameter and a create parameter, a line in injectMembers, and a setter like this one.
   */
  public static void injectAppMigrator(SplashActivity instance, AppMigrator appMigrator) {
    instance.appMigrator = appMigrator;
  }
}
