/*
 * Builds UploadQueueViewModel objects from three providers: an UploadObjectBoxHelper held in
 * databaseProvider, a KWatcherSettings and an UploadTaskManager. create stores the providers, and
 * each get() takes one value from each provider and passes them, in that order, to newInstance,
 * which runs the view model's constructor.
 */
package com.zalvono.projectkailash.upload.queue;

import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadQueueViewModel_Factory implements Factory<UploadQueueViewModel> {
  /**
   * Although the field is named databaseProvider, it yields an UploadObjectBoxHelper, which
   * newInstance receives as its database parameter.
   */
  private final Provider<UploadObjectBoxHelper> databaseProvider;

  private final Provider<KWatcherSettings> watcherSettingsProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  /**
   * Private, so create is the only way to obtain this factory; no provider is called until get().
   */
  private UploadQueueViewModel_Factory(Provider<UploadObjectBoxHelper> databaseProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.watcherSettingsProvider = watcherSettingsProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public UploadQueueViewModel get() {
    // Each call constructs a separate view model; whether its three dependencies are shared
    // between calls is up to each provider's binding.
    return newInstance(databaseProvider.get(), watcherSettingsProvider.get(), uploadTaskManagerProvider.get());
  }

  public static UploadQueueViewModel_Factory create(
      Provider<UploadObjectBoxHelper> databaseProvider,
      Provider<KWatcherSettings> watcherSettingsProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new UploadQueueViewModel_Factory(databaseProvider, watcherSettingsProvider, uploadTaskManagerProvider);
  }

  /**
   * Builds the view model from values a caller already holds, without going through the providers.
   */
  public static UploadQueueViewModel newInstance(UploadObjectBoxHelper database,
      KWatcherSettings watcherSettings, UploadTaskManager uploadTaskManager) {
    return new UploadQueueViewModel(database, watcherSettings, uploadTaskManager);
  }
}
