/*
 * Holds the one field-injection step for UploadPickerViewModel and its subclasses:
 * injectUploadManager assigns the uploadManager field directly. The large-view and photo-picker
 * factories and injectors call this static method instead of writing the field themselves, so any
 * change to how the field is set belongs here.
 */
package com.zalvono.projectkailash.upload.ui;

import com.zalvono.projectkailash.upload.datasource.UploadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadPickerViewModel_MembersInjector implements MembersInjector<UploadPickerViewModel> {
  private final Provider<UploadManager> uploadManagerProvider;

  public UploadPickerViewModel_MembersInjector(Provider<UploadManager> uploadManagerProvider) {
    this.uploadManagerProvider = uploadManagerProvider;
  }

  public static MembersInjector<UploadPickerViewModel> create(
      Provider<UploadManager> uploadManagerProvider) {
    return new UploadPickerViewModel_MembersInjector(uploadManagerProvider);
  }

  @Override
  public void injectMembers(UploadPickerViewModel instance) {
    injectUploadManager(instance, uploadManagerProvider.get());
  }

  /**
   * Makes no null check. Each call overwrites the previous value, so the last upload manager
   * assigned wins.
   */
  public static void injectUploadManager(UploadPickerViewModel instance,
      UploadManager uploadManager) {
    instance.uploadManager = uploadManager;
  }
}
