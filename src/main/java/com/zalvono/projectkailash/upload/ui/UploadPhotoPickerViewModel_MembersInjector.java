/*
 * Sets the upload manager on an UploadPhotoPickerViewModel that already exists, fetching one value
 * from the stored provider per injectMembers call. The write itself goes through
 * UploadPickerViewModel's injector, because the field is declared on that ancestor class.
 */
package com.zalvono.projectkailash.upload.ui;

import com.zalvono.projectkailash.upload.datasource.UploadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadPhotoPickerViewModel_MembersInjector implements MembersInjector<UploadPhotoPickerViewModel> {
  private final Provider<UploadManager> uploadManagerProvider;

  public UploadPhotoPickerViewModel_MembersInjector(
      Provider<UploadManager> uploadManagerProvider) {
    this.uploadManagerProvider = uploadManagerProvider;
  }

  public static MembersInjector<UploadPhotoPickerViewModel> create(
      Provider<UploadManager> uploadManagerProvider) {
    return new UploadPhotoPickerViewModel_MembersInjector(uploadManagerProvider);
  }

  @Override
  public void injectMembers(UploadPhotoPickerViewModel instance) {
    UploadPickerViewModel_MembersInjector.injectUploadManager(instance, uploadManagerProvider.get());
  }
}
