/*
 * Sets the upload manager on an UploadLargeViewViewModel that already exists. It delegates to
 * UploadPickerViewModel's injector because the field is declared on that ancestor class. create
 * and the constructor only store the provider, and injectMembers fetches one value per call.
 */
package com.zalvono.projectkailash.upload.ui;

import com.zalvono.projectkailash.upload.datasource.UploadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadLargeViewViewModel_MembersInjector implements MembersInjector<UploadLargeViewViewModel> {
  private final Provider<UploadManager> uploadManagerProvider;

  public UploadLargeViewViewModel_MembersInjector(Provider<UploadManager> uploadManagerProvider) {
    this.uploadManagerProvider = uploadManagerProvider;
  }

  public static MembersInjector<UploadLargeViewViewModel> create(
      Provider<UploadManager> uploadManagerProvider) {
    return new UploadLargeViewViewModel_MembersInjector(uploadManagerProvider);
  }

  @Override
  public void injectMembers(UploadLargeViewViewModel instance) {
    UploadPickerViewModel_MembersInjector.injectUploadManager(instance, uploadManagerProvider.get());
  }
}
