/*
 * Builds LightboxVideoPlayer objects from eight dependency providers, among them an Android
 * Context, a SyHttpClient, the image repository and VideoInfoHelper. create stores the providers.
 * Each get call pulls one value from every provider and passes them to newInstance, which calls
 * the LightboxVideoPlayer constructor with them in the same positional order. Nothing is cached,
 * so every get call builds a new player.
 */
package com.zalvono.projectkailash.ui.lightbox;

import android.content.Context;

import com.zalvono.projectkailash.datasource.ImageOwnerHelper;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider;
import com.zalvono.sylibx.syhttp3.SyHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LightboxVideoPlayer_Factory implements Factory<LightboxVideoPlayer> {
  /**
   * Context is taken through a provider like the rest; which Context the graph binds is decided
   * outside this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SyHttpClient> httpClientProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<ImageOwnerHelper> imageOwnerHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<SlideshowManager> slideshowManagerProvider;

  /**
   * Unlike the other fields, its name has no separate Provider suffix. It holds a Provider of
   * ThumbContributionTaskProvider, and get on it returns that task provider object.
   */
  private final Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider;

  private final Provider<VideoInfoHelper> videoInfoHelperProvider;

  /**
   * Private, so construction goes through create. The eight providers are stored unchecked, so a
   * null one fails only when get runs.
   */
  private LightboxVideoPlayer_Factory(Provider<Context> contextProvider,
      Provider<SyHttpClient> httpClientProvider, Provider<ImageRepository> imageRepoProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<VideoInfoHelper> videoInfoHelperProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.imageOwnerHelperProvider = imageOwnerHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.slideshowManagerProvider = slideshowManagerProvider;
    this.thumbContributionTaskProvider = thumbContributionTaskProvider;
    this.videoInfoHelperProvider = videoInfoHelperProvider;
  }

  @Override
  public LightboxVideoPlayer get() {
    // Eight get calls run left to right. If one throws, the build stops and the later providers
    // are never asked.
    return newInstance(contextProvider.get(), httpClientProvider.get(), imageRepoProvider.get(), imageOwnerHelperProvider.get(), userSettingsManagerProvider.get(), slideshowManagerProvider.get(), thumbContributionTaskProvider.get(), videoInfoHelperProvider.get());
  }

  public static LightboxVideoPlayer_Factory create(Provider<Context> contextProvider,
      Provider<SyHttpClient> httpClientProvider, Provider<ImageRepository> imageRepoProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<VideoInfoHelper> videoInfoHelperProvider) {
    return new LightboxVideoPlayer_Factory(contextProvider, httpClientProvider, imageRepoProvider, imageOwnerHelperProvider, userSettingsManagerProvider, slideshowManagerProvider, thumbContributionTaskProvider, videoInfoHelperProvider);
  }

  /**
   * Can be called directly with resolved dependencies. Its thumbContributionTaskProvider parameter
   * is a plain ThumbContributionTaskProvider, not a dagger Provider wrapper.
   */
  public static LightboxVideoPlayer newInstance(Context context, SyHttpClient httpClient,
      ImageRepository imageRepo, ImageOwnerHelper imageOwnerHelper,
      UserSettingsManager userSettingsManager, SlideshowManager slideshowManager,
      ThumbContributionTaskProvider thumbContributionTaskProvider,
      VideoInfoHelper videoInfoHelper) {
    return new LightboxVideoPlayer(context, httpClient, imageRepo, imageOwnerHelper, userSettingsManager, slideshowManager, thumbContributionTaskProvider, videoInfoHelper);
  }
}
