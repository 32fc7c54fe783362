/*
 * Assembles an UploadObjectBoxHelper from a PhotoBackupConfig and a BoxStoreHelper. Both are held
 * as providers and resolved on each get(), then passed in that order to newInstance. Because this
 * helper is itself a dependency of the upload provider factories, each of their get() calls can
 * trigger this one.
 */
package com.zalvono.projectkailash.upload.datasource;

import com.zalvono.projectkailash.datasource.database.BoxStoreHelper;
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadObjectBoxHelper_Factory implements Factory<UploadObjectBoxHelper> {
  private final Provider<PhotoBackupConfig> photoBackupConfigProvider;

  private final Provider<BoxStoreHelper> boxStoreHelperProvider;

  private UploadObjectBoxHelper_Factory(Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<BoxStoreHelper> boxStoreHelperProvider) {
    this.photoBackupConfigProvider = photoBackupConfigProvider;
    this.boxStoreHelperProvider = boxStoreHelperProvider;
  }

  @Override
  public UploadObjectBoxHelper get() {
    // Config is resolved before the store helper, matching the constructor's parameter order.
    return newInstance(photoBackupConfigProvider.get(), boxStoreHelperProvider.get());
  }

  public static UploadObjectBoxHelper_Factory create(
      Provider<PhotoBackupConfig> photoBackupConfigProvider,
      Provider<BoxStoreHelper> boxStoreHelperProvider) {
    return new UploadObjectBoxHelper_Factory(photoBackupConfigProvider, boxStoreHelperProvider);
  }

  /**
   * Builds the helper straight from already-resolved objects; useful where a caller holds them
   * without providers.
   */
  public static UploadObjectBoxHelper newInstance(PhotoBackupConfig photoBackupConfig,
      BoxStoreHelper boxStoreHelper) {
    return new UploadObjectBoxHelper(photoBackupConfig, boxStoreHelper);
  }
}
