/*
 * Sets the PreferenceManager and UploadTaskManager fields of an existing SleepBackupPromoteSheet,
 * resolving each provider once per injectMembers call. Unlike the two activity injectors, it runs
 * no superclass injector first; only these two fields are written.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.upload.UploadTaskManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SleepBackupPromoteSheet_MembersInjector implements MembersInjector<SleepBackupPromoteSheet> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private SleepBackupPromoteSheet_MembersInjector(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public void injectMembers(SleepBackupPromoteSheet instance) {
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
  }

  public static MembersInjector<SleepBackupPromoteSheet> create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new SleepBackupPromoteSheet_MembersInjector(preferenceManagerProvider, uploadTaskManagerProvider);
  }

  /**
   * Assigns the field directly, so it must stay visible to this package under the name
   * preferenceManager.
   */
  public static void injectPreferenceManager(SleepBackupPromoteSheet instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectUploadTaskManager(SleepBackupPromoteSheet instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }
}
