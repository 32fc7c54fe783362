/*
 * Injects the dependencies of a SleepBackupEntryActivity after it is built. The superclass first
 * receives its DispatchingAndroidInjector. Then the analytics helper, the upload task manager and
 * the PBStatusLiveData are written into the activity in that order. create captures the four
 * providers, and injectMembers resolves each one once per call.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class SleepBackupEntryActivity_MembersInjector implements MembersInjector<SleepBackupEntryActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  /**
   * Supplies PBStatusLiveData. The value lands in the activity field named backupStatus, not
   * pbStatusLiveData as in SleepBackupActivity.
   */
  private final Provider<PBStatusLiveData> backupStatusProvider;

  private SleepBackupEntryActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PBStatusLiveData> backupStatusProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.backupStatusProvider = backupStatusProvider;
  }

  @Override
  public void injectMembers(SleepBackupEntryActivity instance) {
    // The superclass androidInjector member is filled before this activity's own three fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    injectBackupStatus(instance, backupStatusProvider.get());
  }

  public static MembersInjector<SleepBackupEntryActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PBStatusLiveData> backupStatusProvider) {
    return new SleepBackupEntryActivity_MembersInjector(androidInjectorProvider, firebaseAnalyticsHelperProvider, uploadTaskManagerProvider, backupStatusProvider);
  }

  public static void injectFirebaseAnalyticsHelper(SleepBackupEntryActivity instance,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }

  public static void injectUploadTaskManager(SleepBackupEntryActivity instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  /**
   * Writes the activity field directly, so renaming backupStatus on the activity means renaming it
   * here as well.
   */
  public static void injectBackupStatus(SleepBackupEntryActivity instance,
      PBStatusLiveData backupStatus) {
    instance.backupStatus = backupStatus;
  }
}
