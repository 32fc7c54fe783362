/*
 * Builds a PhotoBackupProvider from the same three dependencies as the fastlane provider factory:
 * Context, LocalMappingManager and UploadObjectBoxHelper. get() resolves each provider and
 * forwards the results to newInstance. Instances of the factory come only from create(), because
 * its constructor is private.
 */
package com.zalvono.projectkailash.upload.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.device.LocalMappingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoBackupProvider_Factory implements Factory<PhotoBackupProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<UploadObjectBoxHelper> boxHelperProvider;

  private PhotoBackupProvider_Factory(Provider<Context> contextProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UploadObjectBoxHelper> boxHelperProvider) {
    this.contextProvider = contextProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.boxHelperProvider = boxHelperProvider;
  }

  @Override
  public PhotoBackupProvider get() {
    // Resolves all three providers on every call, so each get() returns a new PhotoBackupProvider
    // that may share dependencies, depending on how those providers are scoped.
    return newInstance(contextProvider.get(), localMappingManagerProvider.get(), boxHelperProvider.get());
  }

  public static PhotoBackupProvider_Factory create(Provider<Context> contextProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UploadObjectBoxHelper> boxHelperProvider) {
    return new PhotoBackupProvider_Factory(contextProvider, localMappingManagerProvider, boxHelperProvider);
  }

  /**
   * The argument order must match the PhotoBackupProvider constructor; get() depends on this path.
   */
  public static PhotoBackupProvider newInstance(Context context,
      LocalMappingManager localMappingManager, UploadObjectBoxHelper boxHelper) {
    return new PhotoBackupProvider(context, localMappingManager, boxHelper);
  }
}
