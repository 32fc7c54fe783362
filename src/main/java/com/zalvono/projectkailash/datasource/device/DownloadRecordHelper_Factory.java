/*
 * Builds DownloadRecordHelper objects from a BoxStoreHelper held by a provider. Each get() asks
 * the provider again and constructs a new helper, so whether helpers share one BoxStoreHelper
 * depends only on what the provider returns.
 */
package com.zalvono.projectkailash.datasource.device;

import com.zalvono.projectkailash.datasource.database.BoxStoreHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadRecordHelper_Factory implements Factory<DownloadRecordHelper> {
  private final Provider<BoxStoreHelper> boxStoreHelperProvider;

  /**
   * Private, so instances come only through create.
   */
  private DownloadRecordHelper_Factory(Provider<BoxStoreHelper> boxStoreHelperProvider) {
    this.boxStoreHelperProvider = boxStoreHelperProvider;
  }

  @Override
  public DownloadRecordHelper get() {
    return newInstance(boxStoreHelperProvider.get());
  }

  public static DownloadRecordHelper_Factory create(
      Provider<BoxStoreHelper> boxStoreHelperProvider) {
    return new DownloadRecordHelper_Factory(boxStoreHelperProvider);
  }

  public static DownloadRecordHelper newInstance(BoxStoreHelper boxStoreHelper) {
    return new DownloadRecordHelper(boxStoreHelper);
  }
}
