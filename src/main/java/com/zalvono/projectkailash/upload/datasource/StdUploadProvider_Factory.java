/*
 * Creates StdUploadProvider objects that need only an UploadObjectBoxHelper. get() resolves that
 * helper from the stored provider and constructs a new provider with it.
 */
package com.zalvono.projectkailash.upload.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StdUploadProvider_Factory implements Factory<StdUploadProvider> {
  private final Provider<UploadObjectBoxHelper> boxHelperProvider;

  private StdUploadProvider_Factory(Provider<UploadObjectBoxHelper> boxHelperProvider) {
    this.boxHelperProvider = boxHelperProvider;
  }

  @Override
  public StdUploadProvider get() {
    // A new StdUploadProvider is created per call, while the box helper's lifetime is left to its
    // provider.
    return newInstance(boxHelperProvider.get());
  }

  public static StdUploadProvider_Factory create(Provider<UploadObjectBoxHelper> boxHelperProvider) {
    return new StdUploadProvider_Factory(boxHelperProvider);
  }

  public static StdUploadProvider newInstance(UploadObjectBoxHelper boxHelper) {
    return new StdUploadProvider(boxHelper);
  }
}
