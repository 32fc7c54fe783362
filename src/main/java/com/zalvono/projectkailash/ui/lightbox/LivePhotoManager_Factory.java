/*
 * Builds LivePhotoManager objects from five dependencies: an Android Context, a ConnectionManager,
 * an HTTP client, a MotionPhotoHelper and a VideoPlayManager. create stores one Provider for each,
 * get resolves all five in that order on every call, and newInstance passes them positionally to
 * the LivePhotoManager constructor. The order must therefore stay identical across all four
 * places.
 */
package com.zalvono.projectkailash.ui.lightbox;

import android.content.Context;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.util.MotionPhotoHelper;
import com.zalvono.sylibx.syhttp3.SyHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LivePhotoManager_Factory implements Factory<LivePhotoManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SyHttpClient> httpClientProvider;

  private final Provider<MotionPhotoHelper> motionPhotoHelperProvider;

  private final Provider<VideoPlayManager> videoPlayManagerProvider;

  /**
   * Private, so instances come only from create; storing providers rather than values defers every
   * lookup to get.
   */
  private LivePhotoManager_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SyHttpClient> httpClientProvider,
      Provider<MotionPhotoHelper> motionPhotoHelperProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.motionPhotoHelperProvider = motionPhotoHelperProvider;
    this.videoPlayManagerProvider = videoPlayManagerProvider;
  }

  @Override
  public LivePhotoManager get() {
    // Each call yields a new LivePhotoManager. The five providers are asked left to right, and an
    // exception from one stops the rest from being asked.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), httpClientProvider.get(), motionPhotoHelperProvider.get(), videoPlayManagerProvider.get());
  }

  public static LivePhotoManager_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SyHttpClient> httpClientProvider,
      Provider<MotionPhotoHelper> motionPhotoHelperProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider) {
    return new LivePhotoManager_Factory(contextProvider, connectionManagerProvider, httpClientProvider, motionPhotoHelperProvider, videoPlayManagerProvider);
  }

  /**
   * Builds the manager directly from already-resolved values, bypassing the providers; get uses
   * this same path.
   */
  public static LivePhotoManager newInstance(Context context, ConnectionManager connectionManager,
      SyHttpClient httpClient, MotionPhotoHelper motionPhotoHelper,
      VideoPlayManager videoPlayManager) {
    return new LivePhotoManager(context, connectionManager, httpClient, motionPhotoHelper, videoPlayManager);
  }
}
