/*
 * Constructs UploadTaskCompletedHelper from an AlbumContentRepository, an ImageRepository and an
 * UploadTaskManager. The factory stores one provider per dependency, and get() resolves all three
 * in that order before calling newInstance. UploadTaskConverter_Factory in this package takes a
 * provider of this helper, so resolving a converter goes through this factory's get().
 */
package com.zalvono.projectkailash.upload.datasource;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.upload.UploadTaskManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadTaskCompletedHelper_Factory implements Factory<UploadTaskCompletedHelper> {
  private final Provider<AlbumContentRepository> albumContentRepositoryProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private UploadTaskCompletedHelper_Factory(
      Provider<AlbumContentRepository> albumContentRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.albumContentRepositoryProvider = albumContentRepositoryProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public UploadTaskCompletedHelper get() {
    // Each call builds a new helper. Repositories and the task manager are shared only if their
    // providers return the same instances.
    return newInstance(albumContentRepositoryProvider.get(), imageRepositoryProvider.get(), uploadTaskManagerProvider.get());
  }

  public static UploadTaskCompletedHelper_Factory create(
      Provider<AlbumContentRepository> albumContentRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new UploadTaskCompletedHelper_Factory(albumContentRepositoryProvider, imageRepositoryProvider, uploadTaskManagerProvider);
  }

  /**
   * Parameter order here must stay aligned with both get() and the helper's constructor, since all
   * three arguments are plain references with no checks.
   */
  public static UploadTaskCompletedHelper newInstance(
      AlbumContentRepository albumContentRepository, ImageRepository imageRepository,
      UploadTaskManager uploadTaskManager) {
    return new UploadTaskCompletedHelper(albumContentRepository, imageRepository, uploadTaskManager);
  }
}
