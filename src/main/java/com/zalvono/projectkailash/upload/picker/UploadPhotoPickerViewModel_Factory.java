/*
 * Builds UploadPhotoPickerViewModel objects from providers for an UploadManager, an
 * UploadTaskManager and an AlbumRepository. create stores the three providers, and every get()
 * reads each provider once and hands the values, in that order, to newInstance, which runs the
 * view model's constructor.
 */
package com.zalvono.projectkailash.upload.picker;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadPhotoPickerViewModel_Factory implements Factory<UploadPhotoPickerViewModel> {
  private final Provider<UploadManager> uploadManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  /**
   * Private, so create is the only way to get this factory; the providers are only stored here and
   * none is called yet.
   */
  private UploadPhotoPickerViewModel_Factory(Provider<UploadManager> uploadManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<AlbumRepository> albumRepoProvider) {
    this.uploadManagerProvider = uploadManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.albumRepoProvider = albumRepoProvider;
  }

  @Override
  public UploadPhotoPickerViewModel get() {
    // A new view model is constructed on every call; whether the three arguments are shared
    // between calls is decided by each provider's binding, not here.
    return newInstance(uploadManagerProvider.get(), uploadTaskManagerProvider.get(), albumRepoProvider.get());
  }

  public static UploadPhotoPickerViewModel_Factory create(
      Provider<UploadManager> uploadManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<AlbumRepository> albumRepoProvider) {
    return new UploadPhotoPickerViewModel_Factory(uploadManagerProvider, uploadTaskManagerProvider, albumRepoProvider);
  }

  /**
   * Builds the view model directly from values a caller already holds; the distinct parameter
   * types make a swapped argument a compile error.
   */
  public static UploadPhotoPickerViewModel newInstance(UploadManager uploadManager,
      UploadTaskManager uploadTaskManager, AlbumRepository albumRepo) {
    return new UploadPhotoPickerViewModel(uploadManager, uploadTaskManager, albumRepo);
  }
}
