/*
 * Builds PreviewLightboxViewModel objects for Dagger from ten stored providers. get resolves the
 * first six dependencies at once by calling get on their providers, but hands the other four
 * providers themselves to the view model, which obtains those objects only if and when it asks for
 * them. A new view model is built on every get call. create is the only way to obtain the factory,
 * and newInstance lets a caller build a view model from values it already holds.
 */
package com.zalvono.projectkailash.ui.lightbox.preview.ui;

import com.zalvono.projectkailash.chromecast.ChromecastHelper;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceHandler;
import com.zalvono.projectkailash.ui.lightbox.LightboxVideoPlayer;
import com.zalvono.projectkailash.ui.lightbox.LivePhotoManager;
import com.zalvono.projectkailash.ui.lightbox.VideoPlayManager;
import com.zalvono.projectkailash.ui.lightbox.similar.datasource.SimilarGridManager;
import com.zalvono.projectkailash.ui.more.outofsyncchanges.datasource.OutOfSyncChangesManager;
import com.zalvono.projectkailash.upload.datasource.UploadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreviewLightboxViewModel_Factory implements Factory<PreviewLightboxViewModel> {
  /**
   * The first six providers are resolved in get, in field order, before the view model's
   * constructor runs.
   */
  private final Provider<LivePhotoManager> livePhotoManagerProvider;

  private final Provider<ChromecastHelper> chromecastHelperProvider;

  private final Provider<LightboxVideoPlayer> lightboxVideoPlayerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<VideoPlayManager> videoPlayManagerProvider;

  /**
   * This provider and the three after it are never called by this class; they are passed on whole.
   */
  private final Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider;

  private final Provider<UploadManager> uploadManagerProvider;

  private final Provider<FreeUpSpaceHandler> freeUpSpaceHandlerProvider;

  private final Provider<SimilarGridManager> similarGridManagerProvider;

  /**
   * Private, so factories come only from create; providers are stored unchanged, with no null
   * checks.
   */
  private PreviewLightboxViewModel_Factory(Provider<LivePhotoManager> livePhotoManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<LightboxVideoPlayer> lightboxVideoPlayerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider,
      Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider,
      Provider<UploadManager> uploadManagerProvider,
      Provider<FreeUpSpaceHandler> freeUpSpaceHandlerProvider,
      Provider<SimilarGridManager> similarGridManagerProvider) {
    this.livePhotoManagerProvider = livePhotoManagerProvider;
    this.chromecastHelperProvider = chromecastHelperProvider;
    this.lightboxVideoPlayerProvider = lightboxVideoPlayerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.videoPlayManagerProvider = videoPlayManagerProvider;
    this.outOfSyncChangesManagerProvider = outOfSyncChangesManagerProvider;
    this.uploadManagerProvider = uploadManagerProvider;
    this.freeUpSpaceHandlerProvider = freeUpSpaceHandlerProvider;
    this.similarGridManagerProvider = similarGridManagerProvider;
  }

  @Override
  public PreviewLightboxViewModel get() {
    // Calls get on the first six providers from left to right, so their objects are created in
    // that order, then passes the remaining four fields as they are. A failure in any of the six
    // get calls stops construction before the view model exists.
    return newInstance(livePhotoManagerProvider.get(), chromecastHelperProvider.get(), lightboxVideoPlayerProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get(), videoPlayManagerProvider.get(), outOfSyncChangesManagerProvider, uploadManagerProvider, freeUpSpaceHandlerProvider, similarGridManagerProvider);
  }

  public static PreviewLightboxViewModel_Factory create(
      Provider<LivePhotoManager> livePhotoManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<LightboxVideoPlayer> lightboxVideoPlayerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider,
      Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider,
      Provider<UploadManager> uploadManagerProvider,
      Provider<FreeUpSpaceHandler> freeUpSpaceHandlerProvider,
      Provider<SimilarGridManager> similarGridManagerProvider) {
    // Makes a new factory on each call; no provider is called until get runs.
    return new PreviewLightboxViewModel_Factory(livePhotoManagerProvider, chromecastHelperProvider, lightboxVideoPlayerProvider, preferenceManagerProvider, userSettingsManagerProvider, videoPlayManagerProvider, outOfSyncChangesManagerProvider, uploadManagerProvider, freeUpSpaceHandlerProvider, similarGridManagerProvider);
  }

  /**
   * The last four parameters are typed javax.inject.Provider, while get passes this class's
   * dagger.internal.Provider fields; this compiles because the latter type is assignable to the
   * former. Outside callers can therefore pass any javax.inject.Provider here.
   */
  public static PreviewLightboxViewModel newInstance(LivePhotoManager livePhotoManager,
      ChromecastHelper chromecastHelper, LightboxVideoPlayer lightboxVideoPlayer,
      PreferenceManager preferenceManager, UserSettingsManager userSettingsManager,
      VideoPlayManager videoPlayManager,
      javax.inject.Provider<OutOfSyncChangesManager> outOfSyncChangesManagerProvider,
      javax.inject.Provider<UploadManager> uploadManagerProvider,
      javax.inject.Provider<FreeUpSpaceHandler> freeUpSpaceHandlerProvider,
      javax.inject.Provider<SimilarGridManager> similarGridManagerProvider) {
    // The argument order matches the view model's constructor exactly; nothing is checked or
    // transformed here.
    return new PreviewLightboxViewModel(livePhotoManager, chromecastHelper, lightboxVideoPlayer, preferenceManager, userSettingsManager, videoPlayManager, outOfSyncChangesManagerProvider, uploadManagerProvider, freeUpSpaceHandlerProvider, similarGridManagerProvider);
  }
}
