/*
 * Supplies MediaDatabaseHelper instances: get() reads a Context from the single stored provider
 * and constructs a new helper with it through newInstance.
 */
package com.zalvono.projectkailash.upload.datasource;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MediaDatabaseHelper_Factory implements Factory<MediaDatabaseHelper> {
  private final Provider<Context> contextProvider;

  private MediaDatabaseHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaDatabaseHelper get() {
    return newInstance(contextProvider.get());
  }

  public static MediaDatabaseHelper_Factory create(Provider<Context> contextProvider) {
    return new MediaDatabaseHelper_Factory(contextProvider);
  }

  /**
   * Each call returns a new helper; nothing is cached at this level.
   */
  public static MediaDatabaseHelper newInstance(Context context) {
    return new MediaDatabaseHelper(context);
  }
}
