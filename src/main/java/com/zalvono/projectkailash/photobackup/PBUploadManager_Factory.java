/*
 * Builds PBUploadManager instances for Dagger from nine providers, one per constructor argument.
 * The constructor or create stores the providers. Each get call asks every provider for a value in
 * constructor order and passes the results to newInstance, which calls the PBUploadManager
 * constructor directly. newInstance can also be called on its own to build a manager from objects
 * that are already available.
 */
package com.zalvono.projectkailash.photobackup;

import android.content.Context;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.videoconverter.FFMpegHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which extends Provider, so it can be passed wherever a
 * Provider<PBUploadManager> is expected.
 */
public final class PBUploadManager_Factory implements Factory<PBUploadManager> {
  /**
   * The providers are stored instead of their values, so no dependency is resolved until get runs;
   * each field pairs with one PBUploadManager constructor parameter.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<FFMpegHelper> ffMpegHelperProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  public PBUploadManager_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FFMpegHelper> ffMpegHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<CertificateManager> certificateManagerProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.ffMpegHelperProvider = ffMpegHelperProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.certificateManagerProvider = certificateManagerProvider;
  }

  @Override
  public PBUploadManager get() {
    // Each call fetches values from all nine providers and builds a new PBUploadManager; whether
    // those dependencies are shared between managers depends on how each provider is set up. If a
    // provider throws, construction stops before the manager exists.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), photoBackupConfigProvider.get(), uploadTaskManagerProvider.get(), userSettingsManagerProvider.get(), preferenceManagerProvider.get(), ffMpegHelperProvider.get(), firebaseAnalyticsHelperProvider.get(), certificateManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order; it only stores
   * them and resolves nothing.
   */
  public static PBUploadManager_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FFMpegHelper> ffMpegHelperProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<CertificateManager> certificateManagerProvider) {
    return new PBUploadManager_Factory(contextProvider, connectionManagerProvider, photoBackupConfigProvider, uploadTaskManagerProvider, userSettingsManagerProvider, preferenceManagerProvider, ffMpegHelperProvider, firebaseAnalyticsHelperProvider, certificateManagerProvider);
  }

  /**
   * Argument order mirrors the PBUploadManager constructor. Because every parameter has a distinct
   * type, a reordering there causes a compile error here rather than swapping values.
   */
  public static PBUploadManager newInstance(Context context, ConnectionManager connectionManager,
      PhotoBackupConfig photoBackupConfig, UploadTaskManager uploadTaskManager,
      UserSettingsManager userSettingsManager, PreferenceManager preferenceManager,
      FFMpegHelper ffMpegHelper, FirebaseAnalyticsHelper firebaseAnalyticsHelper,
      CertificateManager certificateManager) {
    return new PBUploadManager(context, connectionManager, photoBackupConfig, uploadTaskManager, userSettingsManager, preferenceManager, ffMpegHelper, firebaseAnalyticsHelper, certificateManager);
  }
}
