/*
 * Assembles PeriodUserDataHelper from seven dependencies held as Dagger providers: a Context,
 * SharedPreferences, FirebaseAnalyticsUtil, PreferenceManager, PhotoBackupConfig,
 * AlbumsPreferenceManager and ConnectionManager. create captures the providers, get resolves all
 * seven, and newInstance forwards them unchanged to the constructor. Every parameter list here
 * repeats the same order, so adding or reordering a dependency means editing the fields, the
 * constructor, create, get and newInstance together.
 */
package com.zalvono.projectkailash.util.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PeriodUserDataHelper_Factory implements Factory<PeriodUserDataHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<PhotoBackupConfig> backupConfigProvider;

  private final Provider<AlbumsPreferenceManager> albumsWidgetPreferenceManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Private, so callers go through create. No argument is checked, so a null provider surfaces as
   * a NullPointerException on the first get().
   */
  private PeriodUserDataHelper_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PhotoBackupConfig> backupConfigProvider,
      Provider<AlbumsPreferenceManager> albumsWidgetPreferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.backupConfigProvider = backupConfigProvider;
    this.albumsWidgetPreferenceManagerProvider = albumsWidgetPreferenceManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public PeriodUserDataHelper get() {
    // Java evaluates these arguments left to right, so the providers are queried in declaration
    // order. A failure in one provider happens before later ones are touched, and an exception
    // from any of them means no helper is built.
    return newInstance(
        contextProvider.get(),
        sharedPreferencesProvider.get(),
        firebaseAnalyticsUtilProvider.get(),
        preferenceManagerProvider.get(),
        backupConfigProvider.get(),
        albumsWidgetPreferenceManagerProvider.get(),
        connectionManagerProvider.get());
  }

  public static PeriodUserDataHelper_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PhotoBackupConfig> backupConfigProvider,
      Provider<AlbumsPreferenceManager> albumsWidgetPreferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new PeriodUserDataHelper_Factory(
        contextProvider,
        sharedPreferencesProvider,
        firebaseAnalyticsUtilProvider,
        preferenceManagerProvider,
        backupConfigProvider,
        albumsWidgetPreferenceManagerProvider,
        connectionManagerProvider);
  }

  /**
   * Takes already-resolved values, so a caller can build a helper without providers. Arguments go
   * to the constructor in the same positions they arrive.
   */
  public static PeriodUserDataHelper newInstance(Context context,
      SharedPreferences sharedPreferences, FirebaseAnalyticsUtil firebaseAnalyticsUtil,
      PreferenceManager preferenceManager, PhotoBackupConfig backupConfig,
      AlbumsPreferenceManager albumsWidgetPreferenceManager,
      ConnectionManager connectionManager) {
    return new PeriodUserDataHelper(
        context,
        sharedPreferences,
        firebaseAnalyticsUtil,
        preferenceManager,
        backupConfig,
        albumsWidgetPreferenceManager,
        connectionManager);
  }
}
