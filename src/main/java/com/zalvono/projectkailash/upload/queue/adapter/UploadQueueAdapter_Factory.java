/*
 * Builds UploadQueueAdapter objects for Dagger's dependency graph. create wraps one provider for
 * the thumb binding helper and one for the upload task manager. Each get() asks both providers for
 * a value and passes them to newInstance, which runs the adapter's constructor. The factory keeps
 * no adapter, so every get() call returns a new one.
 */
package com.zalvono.projectkailash.upload.queue.adapter;

import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadQueueAdapter_Factory implements Factory<UploadQueueAdapter> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private UploadQueueAdapter_Factory(Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public UploadQueueAdapter get() {
    // Java evaluates arguments left to right, so the thumb binding helper is fetched before the
    // upload task manager; if either provider throws, no adapter is built.
    return newInstance(thumbBindingHelperProvider.get(), uploadTaskManagerProvider.get());
  }

  public static UploadQueueAdapter_Factory create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new UploadQueueAdapter_Factory(thumbBindingHelperProvider, uploadTaskManagerProvider);
  }

  public static UploadQueueAdapter newInstance(ThumbBindingHelper thumbBindingHelper,
      UploadTaskManager uploadTaskManager) {
    return new UploadQueueAdapter(thumbBindingHelper, uploadTaskManager);
  }
}
