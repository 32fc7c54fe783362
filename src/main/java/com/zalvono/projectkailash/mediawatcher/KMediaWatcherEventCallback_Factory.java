/*
 * Supplies KMediaWatcherEventCallback objects to Dagger from providers of the ImageRepository, the
 * MediaDatabaseHelper and the UploadTaskManager. create captures the providers once. get resolves
 * them on every call and passes them to newInstance, the one place here that calls the callback's
 * constructor.
 */
package com.zalvono.projectkailash.mediawatcher;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KMediaWatcherEventCallback_Factory implements Factory<KMediaWatcherEventCallback> {
  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private KMediaWatcherEventCallback_Factory(Provider<ImageRepository> imageRepositoryProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.mediaDatabaseHelperProvider = mediaDatabaseHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public KMediaWatcherEventCallback get() {
    // A new callback is built per call. Whether its three dependencies are shared between
    // callbacks depends on how the providers are scoped.
    return newInstance(imageRepositoryProvider.get(), mediaDatabaseHelperProvider.get(), uploadTaskManagerProvider.get());
  }

  public static KMediaWatcherEventCallback_Factory create(
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new KMediaWatcherEventCallback_Factory(imageRepositoryProvider, mediaDatabaseHelperProvider, uploadTaskManagerProvider);
  }

  /**
   * Argument order here must match the callback constructor: repository, database helper, then
   * task manager.
   */
  public static KMediaWatcherEventCallback newInstance(ImageRepository imageRepository,
      MediaDatabaseHelper mediaDatabaseHelper, UploadTaskManager uploadTaskManager) {
    return new KMediaWatcherEventCallback(imageRepository, mediaDatabaseHelper, uploadTaskManager);
  }
}
