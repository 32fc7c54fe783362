/*
 * Builds UploadIconStateMediator objects from three providers, for an ObjectBoxHelper, an
 * UploadObjectBoxHelper and an UploadTaskManager. create stores the providers once. Each later
 * get() pulls one value from every provider and passes them, in that fixed order, to newInstance,
 * which calls the mediator's constructor.
 */
package com.zalvono.projectkailash.upload.datasource.timelineicon;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadIconStateMediator_Factory implements Factory<UploadIconStateMediator> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  /**
   * Private, so create is the only way to obtain this factory; the providers are kept as given and
   * none of them is called until get().
   */
  private UploadIconStateMediator_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.uploadObjectBoxHelperProvider = uploadObjectBoxHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public UploadIconStateMediator get() {
    // Every call constructs a new mediator, but whether its three collaborators are shared between
    // calls depends on how each provider is bound, not on this factory.
    return newInstance(objectBoxHelperProvider.get(), uploadObjectBoxHelperProvider.get(), uploadTaskManagerProvider.get());
  }

  public static UploadIconStateMediator_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UploadObjectBoxHelper> uploadObjectBoxHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new UploadIconStateMediator_Factory(objectBoxHelperProvider, uploadObjectBoxHelperProvider, uploadTaskManagerProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build a mediator without providers;
   * each parameter has a distinct type, so a swapped argument fails to compile.
   */
  public static UploadIconStateMediator newInstance(ObjectBoxHelper objectBoxHelper,
      UploadObjectBoxHelper uploadObjectBoxHelper, UploadTaskManager uploadTaskManager) {
    return new UploadIconStateMediator(objectBoxHelper, uploadObjectBoxHelper, uploadTaskManager);
  }
}
