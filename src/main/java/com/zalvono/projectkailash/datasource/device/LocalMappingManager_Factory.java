/*
 * Constructs LocalMappingManager from nine dependencies, each drawn from its own provider. create
 * only stores the providers. get() asks every provider for a value, then newInstance passes those
 * values to the constructor in the same order. EditRecordHelper and DownloadRecordHelper are the
 * types the two record-helper factories in this package build, so this manager sits above them in
 * the dependency chain. Nothing is cached here, so each get() yields a separate manager.
 */
package com.zalvono.projectkailash.datasource.device;

import android.content.Context;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.mediawatcher.WatchingSrcHelper;
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalMappingManager_Factory implements Factory<LocalMappingManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private final Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider;

  private final Provider<WatchingSrcHelper> watchingSrcHelperProvider;

  private final Provider<EditRecordHelper> editRecordHelperProvider;

  private final Provider<DownloadRecordHelper> downloadRecordHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private, so instances come only from create, which passes the providers through in parameter
   * order.
   */
  private LocalMappingManager_Factory(
      Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<WatchingSrcHelper> watchingSrcHelperProvider,
      Provider<EditRecordHelper> editRecordHelperProvider,
      Provider<DownloadRecordHelper> downloadRecordHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
    this.mediaDatabaseHelperProvider = mediaDatabaseHelperProvider;
    this.watchingSrcHelperProvider = watchingSrcHelperProvider;
    this.editRecordHelperProvider = editRecordHelperProvider;
    this.downloadRecordHelperProvider = downloadRecordHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public LocalMappingManager get() {
    // Java evaluates the arguments left to right, so the providers are called in this order. An
    // exception from one provider stops the call before the remaining providers are asked and
    // before the constructor runs.
    return newInstance(contextProvider.get(), objectBoxHelperProvider.get(), uploadObjectBoxHelperProvider.get(), mediaDatabaseHelperProvider.get(), watchingSrcHelperProvider.get(), editRecordHelperProvider.get(), downloadRecordHelperProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static LocalMappingManager_Factory create(
      Provider<Context> contextProvider, Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<WatchingSrcHelper> watchingSrcHelperProvider,
      Provider<EditRecordHelper> editRecordHelperProvider,
      Provider<DownloadRecordHelper> downloadRecordHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    // The providers are only stored here. None is called until get(), so creating the factory
    // resolves no dependency.
    return new LocalMappingManager_Factory(contextProvider, objectBoxHelperProvider, uploadObjectBoxHelperProvider, mediaDatabaseHelperProvider, watchingSrcHelperProvider, editRecordHelperProvider, downloadRecordHelperProvider, preferenceManagerProvider, userSettingsManagerProvider);
  }

  /**
   * Every parameter type is different, so passing arguments in the wrong order fails to compile
   * instead of wiring the wrong object. Keep this list in step with the LocalMappingManager
   * constructor.
   */
  public static LocalMappingManager newInstance(Context context,
      ObjectBoxHelper objectBoxHelper, UploadObjectBoxHelper uploadObjectBoxHelper,
      MediaDatabaseHelper mediaDatabaseHelper, WatchingSrcHelper watchingSrcHelper,
      EditRecordHelper editRecordHelper, DownloadRecordHelper downloadRecordHelper,
      PreferenceManager preferenceManager, UserSettingsManager userSettingsManager) {
    return new LocalMappingManager(context, objectBoxHelper, uploadObjectBoxHelper, mediaDatabaseHelper, watchingSrcHelper, editRecordHelper, downloadRecordHelper, preferenceManager, userSettingsManager);
  }
}
