/*
 * Produces VideoPlayManager objects from providers of a Context, a VideoInfoHelper and a
 * ChromecastHelper, creating a new manager on each get call through newInstance. The
 * VideoInfoHelper comes from whichever provider was wired in, so one is obtained, with its own
 * dependencies, before the play manager is constructed.
 */
package com.zalvono.projectkailash.ui.lightbox;

import android.content.Context;

import com.zalvono.projectkailash.chromecast.ChromecastHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoPlayManager_Factory implements Factory<VideoPlayManager> {
  private final Provider<Context> contextProvider;

  private final Provider<VideoInfoHelper> videoInfoHelperProvider;

  private final Provider<ChromecastHelper> chromecastHelperProvider;

  private VideoPlayManager_Factory(Provider<Context> contextProvider,
      Provider<VideoInfoHelper> videoInfoHelperProvider,
      Provider<ChromecastHelper> chromecastHelperProvider) {
    this.contextProvider = contextProvider;
    this.videoInfoHelperProvider = videoInfoHelperProvider;
    this.chromecastHelperProvider = chromecastHelperProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the Context is fetched first, then the
   * VideoInfoHelper, then the ChromecastHelper.
   */
  @Override
  public VideoPlayManager get() {
    return newInstance(contextProvider.get(), videoInfoHelperProvider.get(), chromecastHelperProvider.get());
  }

  public static VideoPlayManager_Factory create(Provider<Context> contextProvider,
      Provider<VideoInfoHelper> videoInfoHelperProvider,
      Provider<ChromecastHelper> chromecastHelperProvider) {
    return new VideoPlayManager_Factory(contextProvider, videoInfoHelperProvider, chromecastHelperProvider);
  }

  public static VideoPlayManager newInstance(Context context, VideoInfoHelper videoInfoHelper,
      ChromecastHelper chromecastHelper) {
    return new VideoPlayManager(context, videoInfoHelper, chromecastHelper);
  }
}
