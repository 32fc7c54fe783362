/*
 * Supplies DownloadTaskManager objects built from a Context taken from the held provider. get()
 * reads the provider and constructs a new manager on each call, while newInstance lets callers
 * pass a Context themselves.
 */
package com.zalvono.projectkailash.download;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadTaskManager_Factory implements Factory<DownloadTaskManager> {
  private final Provider<Context> contextProvider;

  private DownloadTaskManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadTaskManager get() {
    return newInstance(contextProvider.get());
  }

  public static DownloadTaskManager_Factory create(Provider<Context> contextProvider) {
    return new DownloadTaskManager_Factory(contextProvider);
  }

  public static DownloadTaskManager newInstance(Context context) {
    return new DownloadTaskManager(context);
  }
}
