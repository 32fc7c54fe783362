/*
 * Supplies PBObjectBoxHelper objects to Dagger from six providers: a BoxStoreHelper, an
 * ObjectBoxHelper, an UploadObjectBoxHelper, a MediaDatabaseHelper, a PreferenceManager and a
 * PhotoBackupConfig. create keeps the providers unresolved. Each get resolves them all and passes
 * them to newInstance, which calls the helper's constructor. The class holds no other state.
 */
package com.zalvono.projectkailash.photobackup;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.database.BoxStoreHelper;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PBObjectBoxHelper_Factory implements Factory<PBObjectBoxHelper> {
  /**
   * The BoxStoreHelper provider comes first in every parameter list here and is separate from the
   * ObjectBoxHelper provider that follows it.
   */
  private final Provider<BoxStoreHelper> pbBoxStoreHelperProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private final Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private PBObjectBoxHelper_Factory(Provider<BoxStoreHelper> pbBoxStoreHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider) {
    this.pbBoxStoreHelperProvider = pbBoxStoreHelperProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
    this.mediaDatabaseHelperProvider = mediaDatabaseHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.photoBackupConfigProvider = photoBackupConfigProvider;
  }

  @Override
  public PBObjectBoxHelper get() {
    // A new PBObjectBoxHelper is built per call. The six providers are read in constructor order,
    // and if one throws, none of the later ones is read.
    return newInstance(pbBoxStoreHelperProvider.get(), objectBoxHelperProvider.get(), uploadObjectBoxHelperProvider.get(), mediaDatabaseHelperProvider.get(), preferenceManagerProvider.get(), photoBackupConfigProvider.get());
  }

  /**
   * Creating the factory resolves nothing, so building it does not touch any database helper or
   * preference store.
   */
  public static PBObjectBoxHelper_Factory create(
      Provider<BoxStoreHelper> pbBoxStoreHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PhotoBackupConfig> photoBackupConfigProvider) {
    return new PBObjectBoxHelper_Factory(pbBoxStoreHelperProvider, objectBoxHelperProvider, uploadObjectBoxHelperProvider, mediaDatabaseHelperProvider, preferenceManagerProvider, photoBackupConfigProvider);
  }

  /**
   * Callers can supply all six dependencies directly here. Any change to the helper's constructor
   * signature must be mirrored here and in get, since arguments are passed by position.
   */
  public static PBObjectBoxHelper newInstance(BoxStoreHelper pbBoxStoreHelper,
      ObjectBoxHelper objectBoxHelper, UploadObjectBoxHelper uploadObjectBoxHelper,
      MediaDatabaseHelper mediaDatabaseHelper, PreferenceManager preferenceManager,
      PhotoBackupConfig photoBackupConfig) {
    return new PBObjectBoxHelper(pbBoxStoreHelper, objectBoxHelper, uploadObjectBoxHelper, mediaDatabaseHelper, preferenceManager, photoBackupConfig);
  }
}
