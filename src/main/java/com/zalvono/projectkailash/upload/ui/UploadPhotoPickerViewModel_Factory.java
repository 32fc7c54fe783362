/*
 * Builds UploadPhotoPickerViewModel by combining constructor injection with field injection. get
 * first fetches an UploadTaskManager and an AlbumRepository and passes them to the constructor
 * through newInstance. It then fetches an UploadManager and assigns it to the field inherited from
 * UploadPickerViewModel. Each get call asks all three providers again and returns a new view
 * model.
 */
package com.zalvono.projectkailash.upload.ui;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadPhotoPickerViewModel_Factory implements Factory<UploadPhotoPickerViewModel> {
  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<UploadManager> uploadManagerProvider;

  public UploadPhotoPickerViewModel_Factory(
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.uploadManagerProvider = uploadManagerProvider;
  }

  @Override
  public UploadPhotoPickerViewModel get() {
    // The constructor arguments are resolved and the constructor runs before uploadManager is
    // injected, so code inside the constructor cannot see the injected upload manager.
    UploadPhotoPickerViewModel instance = newInstance(uploadTaskManagerProvider.get(), albumRepoProvider.get());
    UploadPickerViewModel_MembersInjector.injectUploadManager(instance, uploadManagerProvider.get());
    return instance;
  }

  public static UploadPhotoPickerViewModel_Factory create(
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    return new UploadPhotoPickerViewModel_Factory(uploadTaskManagerProvider, albumRepoProvider, uploadManagerProvider);
  }

  /**
   * Returns the view model without its upload manager. A caller using this method directly must
   * also call UploadPickerViewModel_MembersInjector.injectUploadManager to finish setup.
   */
  public static UploadPhotoPickerViewModel newInstance(UploadTaskManager uploadTaskManager,
      AlbumRepository albumRepo) {
    return new UploadPhotoPickerViewModel(uploadTaskManager, albumRepo);
  }
}
