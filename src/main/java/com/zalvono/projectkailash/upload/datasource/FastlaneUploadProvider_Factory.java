/*
 * Builds a FastlaneUploadProvider for Dagger from three injected providers. Each get() pulls a
 * Context, a LocalMappingManager and an UploadObjectBoxHelper from them and passes all three to
 * newInstance, which calls the constructor. The constructor is private, so create() is the only
 * way to obtain the factory.
 */
package com.zalvono.projectkailash.upload.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.device.LocalMappingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FastlaneUploadProvider_Factory implements Factory<FastlaneUploadProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<UploadObjectBoxHelper> boxHelperProvider;

  private FastlaneUploadProvider_Factory(Provider<Context> contextProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UploadObjectBoxHelper> boxHelperProvider) {
    this.contextProvider = contextProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.boxHelperProvider = boxHelperProvider;
  }

  @Override
  public FastlaneUploadProvider get() {
    // The providers are read in constructor-argument order on every call, and each call builds a
    // new FastlaneUploadProvider. Whether the three dependencies are shared or fresh depends on
    // the providers.
    return newInstance(contextProvider.get(), localMappingManagerProvider.get(), boxHelperProvider.get());
  }

  public static FastlaneUploadProvider_Factory create(Provider<Context> contextProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<UploadObjectBoxHelper> boxHelperProvider) {
    return new FastlaneUploadProvider_Factory(contextProvider, localMappingManagerProvider, boxHelperProvider);
  }

  /**
   * Direct construction path that skips the providers; get() also routes through it, so argument
   * order matters only here.
   */
  public static FastlaneUploadProvider newInstance(Context context,
      LocalMappingManager localMappingManager, UploadObjectBoxHelper boxHelper) {
    return new FastlaneUploadProvider(context, localMappingManager, boxHelper);
  }
}
