/*
 * Builds a HomeOverlayHelper from a photo backup config, a preference manager and an analytics
 * helper. create stores the three providers. get asks each provider for a value in that order and
 * passes the values to newInstance, which calls the constructor, so every get call yields a
 * separate helper object.
 */
package com.zalvono.projectkailash.ui;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeOverlayHelper_Factory implements Factory<HomeOverlayHelper> {
  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private HomeOverlayHelper_Factory(Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public HomeOverlayHelper get() {
    // No helper is cached here. Whether two helpers share a config, preference manager or
    // analytics helper depends only on what the providers return.
    return newInstance(photoBackupConfigProvider.get(), preferenceManagerProvider.get(), firebaseAnalyticsHelperProvider.get());
  }

  public static HomeOverlayHelper_Factory create(
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new HomeOverlayHelper_Factory(photoBackupConfigProvider, preferenceManagerProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Usable without providers when the caller already holds all three objects. The argument order
   * must match the constructor's.
   */
  public static HomeOverlayHelper newInstance(PhotoBackupConfig photoBackupConfig,
      PreferenceManager preferenceManager, FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    return new HomeOverlayHelper(photoBackupConfig, preferenceManager, firebaseAnalyticsHelper);
  }
}
