/*
 * Produces UploadManager instances backed by a MediaDatabaseHelper. The helper comes from the
 * single provider passed to create(), and newInstance wraps it in a new manager.
 */
package com.zalvono.projectkailash.upload.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadManager_Factory implements Factory<UploadManager> {
  private final Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider;

  private UploadManager_Factory(Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider) {
    this.mediaDatabaseHelperProvider = mediaDatabaseHelperProvider;
  }

  @Override
  public UploadManager get() {
    // No caching happens here, so two get() calls yield two managers. They share a helper only if
    // its provider returns the same one.
    return newInstance(mediaDatabaseHelperProvider.get());
  }

  public static UploadManager_Factory create(Provider<MediaDatabaseHelper> mediaDatabaseHelperProvider) {
    return new UploadManager_Factory(mediaDatabaseHelperProvider);
  }

  public static UploadManager newInstance(MediaDatabaseHelper mediaDatabaseHelper) {
    return new UploadManager(mediaDatabaseHelper);
  }
}
