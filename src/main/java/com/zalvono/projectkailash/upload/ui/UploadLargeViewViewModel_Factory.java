/*
 * Builds UploadLargeViewViewModel in two steps. newInstance calls the no-argument constructor. get
 * then sets the uploadManager field through the injector of UploadPickerViewModel, the ancestor
 * class that declares that field.
 */
package com.zalvono.projectkailash.upload.ui;

import com.zalvono.projectkailash.upload.datasource.UploadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadLargeViewViewModel_Factory implements Factory<UploadLargeViewViewModel> {
  private final Provider<UploadManager> uploadManagerProvider;

  public UploadLargeViewViewModel_Factory(Provider<UploadManager> uploadManagerProvider) {
    this.uploadManagerProvider = uploadManagerProvider;
  }

  @Override
  public UploadLargeViewViewModel get() {
    // A view model returned by newInstance alone has no upload manager. A caller that uses
    // newInstance directly must inject one itself.
    UploadLargeViewViewModel instance = newInstance();
    UploadPickerViewModel_MembersInjector.injectUploadManager(instance, uploadManagerProvider.get());
    return instance;
  }

  public static UploadLargeViewViewModel_Factory create(
      Provider<UploadManager> uploadManagerProvider) {
    return new UploadLargeViewViewModel_Factory(uploadManagerProvider);
  }

  public static UploadLargeViewViewModel newInstance() {
    return new UploadLargeViewViewModel();
  }
}
