/*
 * Fills the injected fields of an already constructed SleepBackupActivity. injectMembers first
 * hands the DispatchingAndroidInjector to the superclass injector. It then assigns the period user
 * data helper, the upload task manager, the PBStatusLiveData and the thumb contributor status
 * helper. create captures the five providers unresolved, and each one is queried exactly once per
 * injectMembers call. The static inject methods write straight into the activity's fields, so
 * those fields must stay reachable from this package under these exact names.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.thumbcontributor.ui.ThumbContributorStatusHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class SleepBackupActivity_MembersInjector implements MembersInjector<SleepBackupActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PeriodUserDataHelper> periodUserDataHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<PBStatusLiveData> pbStatusLiveDataProvider;

  private final Provider<ThumbContributorStatusHelper> thumbContributorStatusHelperProvider;

  /**
   * Private, so instances come only from create. The five providers are kept as given, and none is
   * resolved here.
   */
  private SleepBackupActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<ThumbContributorStatusHelper> thumbContributorStatusHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.periodUserDataHelperProvider = periodUserDataHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.pbStatusLiveDataProvider = pbStatusLiveDataProvider;
    this.thumbContributorStatusHelperProvider = thumbContributorStatusHelperProvider;
  }

  @Override
  public void injectMembers(SleepBackupActivity instance) {
    // The inherited androidInjector member is set before the activity's own fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The four fields below are independent assignments, each taking the value its provider
    // returns at this moment.
    injectPeriodUserDataHelper(instance, periodUserDataHelperProvider.get());
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
    injectPbStatusLiveData(instance, pbStatusLiveDataProvider.get());
    injectThumbContributorStatusHelper(instance, thumbContributorStatusHelperProvider.get());
  }

  public static MembersInjector<SleepBackupActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<PBStatusLiveData> pbStatusLiveDataProvider,
      Provider<ThumbContributorStatusHelper> thumbContributorStatusHelperProvider) {
    return new SleepBackupActivity_MembersInjector(androidInjectorProvider, periodUserDataHelperProvider, uploadTaskManagerProvider, pbStatusLiveDataProvider, thumbContributorStatusHelperProvider);
  }

  /**
   * Each static inject method sets exactly one field. Any of them can be called without building
   * the injector.
   */
  public static void injectPeriodUserDataHelper(SleepBackupActivity instance,
      PeriodUserDataHelper periodUserDataHelper) {
    instance.periodUserDataHelper = periodUserDataHelper;
  }

  public static void injectUploadTaskManager(SleepBackupActivity instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }

  public static void injectPbStatusLiveData(SleepBackupActivity instance,
      PBStatusLiveData pbStatusLiveData) {
    instance.pbStatusLiveData = pbStatusLiveData;
  }

  public static void injectThumbContributorStatusHelper(SleepBackupActivity instance,
      ThumbContributorStatusHelper thumbContributorStatusHelper) {
    instance.thumbContributorStatusHelper = thumbContributorStatusHelper;
  }
}
