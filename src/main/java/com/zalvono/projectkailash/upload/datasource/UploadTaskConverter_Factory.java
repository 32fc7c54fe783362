/*
 * Wires together the twelve dependencies that UploadTaskConverter needs: platform context,
 * certificate, connection, analytics, preference, upload task, completed-task helper, user
 * settings, local mapping, media database, upload icon state and ObjectBox helper. Each is held as
 * a provider, and get() resolves all of them in a fixed order before handing them to newInstance.
 * The completed-task helper is itself produced through UploadTaskCompletedHelper_Factory, and
 * MediaDatabaseHelper through its own factory, so one get() here can build several objects further
 * down.
 */
package com.zalvono.projectkailash.upload.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadTaskConverter_Factory implements Factory<UploadTaskConverter> {
  private final Provider<Context> contextProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  /**
   * Holds the UploadTaskCompletedHelper provider even though the field name says result helper.
   * The constructor parameter carries the same name, so keep the two aligned when renaming.
   */
  private final Provider<UploadTaskCompletedHelper> uploadResultHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider;

  private final Provider<UploadIconStateMediator> uploadIconStateMediatorProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  /**
   * Private, so callers go through create(). Each argument is stored unchanged in the field of
   * matching type.
   */
  private UploadTaskConverter_Factory(Provider<Context> contextProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UploadTaskCompletedHelper> uploadResultHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.contextProvider = contextProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.uploadResultHelperProvider = uploadResultHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.mediaDatabaseHelperProvider = mediaDatabaseHelperProvider;
    this.uploadIconStateMediatorProvider = uploadIconStateMediatorProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public UploadTaskConverter get() {
    // Resolves the twelve providers from left to right in constructor order and creates a new
    // converter per call. If any provider throws, no converter is built and the exception
    // propagates from this call.
    return newInstance(contextProvider.get(), certificateManagerProvider.get(), connectionManagerProvider.get(), firebaseAnalyticsHelperProvider.get(), preferenceManagerProvider.get(), uploadTaskManagerProvider.get(), uploadResultHelperProvider.get(), userSettingsManagerProvider.get(), localMappingManagerProvider.get(), mediaDatabaseHelperProvider.get(), uploadIconStateMediatorProvider.get(), objectBoxHelperProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and newInstance. Swapping two
   * parameters of different types fails to compile, but every parameter has a distinct type here,
   * so a mismatch shows up at build time.
   */
  public static UploadTaskConverter_Factory create(Provider<Context> contextProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UploadTaskCompletedHelper> uploadResultHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new UploadTaskConverter_Factory(contextProvider, certificateManagerProvider, connectionManagerProvider, firebaseAnalyticsHelperProvider, preferenceManagerProvider, uploadTaskManagerProvider, uploadResultHelperProvider, userSettingsManagerProvider, localMappingManagerProvider, mediaDatabaseHelperProvider, uploadIconStateMediatorProvider, objectBoxHelperProvider);
  }

  /**
   * Plain construction path that skips the providers. It forwards the arguments in exactly the
   * order the UploadTaskConverter constructor declares, and get() relies on that order.
   */
  public static UploadTaskConverter newInstance(Context context,
      CertificateManager certificateManager, ConnectionManager connectionManager,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper, PreferenceManager preferenceManager,
      UploadTaskManager uploadTaskManager, UploadTaskCompletedHelper uploadResultHelper,
      UserSettingsManager userSettingsManager, LocalMappingManager localMappingManager,
      MediaDatabaseHelper mediaDatabaseHelper, UploadIconStateMediator uploadIconStateMediator,
      ObjectBoxHelper objectBoxHelper) {
    return new UploadTaskConverter(context, certificateManager, connectionManager, firebaseAnalyticsHelper, preferenceManager, uploadTaskManager, uploadResultHelper, userSettingsManager, localMappingManager, mediaDatabaseHelper, uploadIconStateMediator, objectBoxHelper);
  }
}
