/*
 * Creates UploadQueueAdapter instances from two dependencies. get fetches a Context and then an
 * UploadTaskManager from their providers and hands both to newInstance, which calls the adapter's
 * constructor. create and the constructor only store the two providers, so nothing is resolved
 * until get is called.
 */
package com.zalvono.projectkailash.upload.ui;

import android.content.Context;

import com.zalvono.projectkailash.upload.UploadTaskManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadQueueAdapter_Factory implements Factory<UploadQueueAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  public UploadQueueAdapter_Factory(Provider<Context> contextProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.contextProvider = contextProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public UploadQueueAdapter get() {
    // Each call builds a new adapter. Whether the Context and task manager it receives are shared
    // depends on how their providers are bound.
    return newInstance(contextProvider.get(), uploadTaskManagerProvider.get());
  }

  public static UploadQueueAdapter_Factory create(Provider<Context> contextProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new UploadQueueAdapter_Factory(contextProvider, uploadTaskManagerProvider);
  }

  public static UploadQueueAdapter newInstance(Context context,
      UploadTaskManager uploadTaskManager) {
    return new UploadQueueAdapter(context, uploadTaskManager);
  }
}
