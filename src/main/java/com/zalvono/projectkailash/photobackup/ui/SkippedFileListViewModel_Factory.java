/*
 * Builds SkippedFileListViewModel objects for Dagger from four stored providers: ObjectBoxHelper,
 * UploadTaskManager, UploadObjectBoxHelper and UploadIconStateMediator. Callers get the factory
 * through create and then call get once for each new view model. get resolves every provider and
 * passes the results in order to the view model's constructor. newInstance is for code that
 * already holds all four dependencies.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SkippedFileListViewModel_Factory implements Factory<SkippedFileListViewModel> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private final Provider<UploadIconStateMediator> uploadIconStateMediatorProvider;

  /**
   * The constructor is private, so create is the only entry point. The providers are stored
   * unresolved and are not touched until get runs.
   */
  private SkippedFileListViewModel_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
    this.uploadIconStateMediatorProvider = uploadIconStateMediatorProvider;
  }

  @Override
  public SkippedFileListViewModel get() {
    // Each call resolves all four providers once and constructs a fresh view model. Whether the
    // dependencies are shared between calls depends on the providers, not on this method.
    return newInstance(objectBoxHelperProvider.get(), uploadTaskManagerProvider.get(), uploadObjectBoxHelperProvider.get(), uploadIconStateMediatorProvider.get());
  }

  public static SkippedFileListViewModel_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider) {
    return new SkippedFileListViewModel_Factory(objectBoxHelperProvider, uploadTaskManagerProvider, uploadObjectBoxHelperProvider, uploadIconStateMediatorProvider);
  }

  /**
   * The argument order must match the view model constructor. All four types are distinct, so a
   * mismatch fails to compile rather than silently swapping dependencies.
   */
  public static SkippedFileListViewModel newInstance(ObjectBoxHelper objectBoxHelper,
      UploadTaskManager uploadTaskManager, UploadObjectBoxHelper uploadObjectBoxHelper,
      UploadIconStateMediator uploadIconStateMediator) {
    return new SkippedFileListViewModel(objectBoxHelper, uploadTaskManager, uploadObjectBoxHelper, uploadIconStateMediator);
  }
}
