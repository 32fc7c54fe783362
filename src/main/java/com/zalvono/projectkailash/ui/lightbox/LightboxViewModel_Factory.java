/*
 * Builds LightboxViewModel objects from twenty-three dependencies that arrive as Provider
 * references rather than as values. Callers get a factory through create, which stores the
 * providers untouched. Every later call to get resolves all twenty-three providers in one fixed
 * order and passes the results positionally to newInstance, which invokes the LightboxViewModel
 * constructor. That order appears in the constructor, create, get and newInstance, and it has to
 * match the LightboxViewModel constructor, so adding, removing or moving a dependency means
 * changing all of them at once. The final provider fields are its only state.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.chromecast.ChromecastHelper;
import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.ImageOwnerHelper;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SearchRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.download.DownloadTaskManager;
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper;
import com.zalvono.projectkailash.ui.smartalbum.ConfirmFaceManager;
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewContentHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Factory so a container can ask it for a LightboxViewModel without knowing the view
 * model's constructor; the class is final and has no public constructor.
 */
public final class LightboxViewModel_Factory implements Factory<LightboxViewModel> {
  /**
   * Each field holds a Provider rather than a value, so a dependency is looked up only when get
   * runs. If a provider hands out new objects, the dependency can differ between calls.
   */
  private final Provider<LivePhotoManager> livePhotoManagerProvider;

  /**
   * The remaining fields follow the same pattern, one Provider per constructor argument, in the
   * order the view model expects them.
   */
  private final Provider<ChromecastHelper> chromecastHelperProvider;

  private final Provider<SlideshowManager> slideshowManagerProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<VideoPlayManager> videoPlayManagerProvider;

  private final Provider<LightboxVideoPlayer> lightboxVideoPlayerProvider;

  private final Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider;

  private final Provider<DownloadTaskManager> downloadTaskManagerProvider;

  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  private final Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SearchRepository> searchRepoProvider;

  private final Provider<ConfirmFaceManager> confirmFaceManagerProvider;

  private final Provider<MapViewContentHelper> mapViewContentHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<ImageOwnerHelper> imageOwnerHelperProvider;

  private final Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  /**
   * This is the last provider in every list, and keeping it last in the constructor, create, get
   * and newInstance keeps the positional calls aligned.
   */
  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Private, so every instance comes from create. It only copies the twenty-three provider
   * references and performs no lookups, so building the factory never forces any dependency to
   * exist yet.
   */
  private LightboxViewModel_Factory(Provider<LivePhotoManager> livePhotoManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider,
      Provider<LightboxVideoPlayer> lightboxVideoPlayerProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<DownloadTaskManager> downloadTaskManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SearchRepository> searchRepoProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<MapViewContentHelper> mapViewContentHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    // No provider is called here, so a provider that fails only fails later, inside get.
    this.livePhotoManagerProvider = livePhotoManagerProvider;
    this.chromecastHelperProvider = chromecastHelperProvider;
    this.slideshowManagerProvider = slideshowManagerProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.videoPlayManagerProvider = videoPlayManagerProvider;
    this.lightboxVideoPlayerProvider = lightboxVideoPlayerProvider;
    this.lightboxViewPositionHelperProvider = lightboxViewPositionHelperProvider;
    this.downloadTaskManagerProvider = downloadTaskManagerProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.nativeShareSheetUtilProvider = nativeShareSheetUtilProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.searchRepoProvider = searchRepoProvider;
    this.confirmFaceManagerProvider = confirmFaceManagerProvider;
    this.mapViewContentHelperProvider = mapViewContentHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.imageOwnerHelperProvider = imageOwnerHelperProvider;
    this.photoInfoModifyHelperProvider = photoInfoModifyHelperProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  /**
   * Builds a new view model on every call by asking each of the twenty-three providers once. For
   * example, calling get twice asks livePhotoManagerProvider twice and yields two distinct
   * LightboxViewModel objects, because newInstance always uses new.
   */
  @Override
  public LightboxViewModel get() {
    // Java evaluates these arguments left to right, so providers are resolved in the order listed.
    // If one throws, the ones after it are not asked and no view model is created.
    return newInstance(livePhotoManagerProvider.get(), chromecastHelperProvider.get(), slideshowManagerProvider.get(), imageRepoProvider.get(), albumContentRepoProvider.get(), folderRepoProvider.get(), videoPlayManagerProvider.get(), lightboxVideoPlayerProvider.get(), lightboxViewPositionHelperProvider.get(), downloadTaskManagerProvider.get(), shareBottomSheetHelperProvider.get(), nativeShareSheetUtilProvider.get(), preferenceManagerProvider.get(), searchRepoProvider.get(), confirmFaceManagerProvider.get(), mapViewContentHelperProvider.get(), userSettingsManagerProvider.get(), uploadTaskManagerProvider.get(), thumbBindingHelperProvider.get(), imageOwnerHelperProvider.get(), photoInfoModifyHelperProvider.get(), selectionModeManagerProvider.get(), firebaseAnalyticsHelperProvider.get());
  }

  /**
   * Public entry point for obtaining the factory. Unlike the create of
   * LightboxViewPositionHelper_Factory, which returns a shared instance, this allocates a new
   * factory per call because it must capture the given providers.
   */
  public static LightboxViewModel_Factory create(
      Provider<LivePhotoManager> livePhotoManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<VideoPlayManager> videoPlayManagerProvider,
      Provider<LightboxVideoPlayer> lightboxVideoPlayerProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<DownloadTaskManager> downloadTaskManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SearchRepository> searchRepoProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<MapViewContentHelper> mapViewContentHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    // Passes the providers through in the same order the private constructor declares them.
    return new LightboxViewModel_Factory(livePhotoManagerProvider, chromecastHelperProvider, slideshowManagerProvider, imageRepoProvider, albumContentRepoProvider, folderRepoProvider, videoPlayManagerProvider, lightboxVideoPlayerProvider, lightboxViewPositionHelperProvider, downloadTaskManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, preferenceManagerProvider, searchRepoProvider, confirmFaceManagerProvider, mapViewContentHelperProvider, userSettingsManagerProvider, uploadTaskManagerProvider, thumbBindingHelperProvider, imageOwnerHelperProvider, photoInfoModifyHelperProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Static, so code that already holds resolved dependencies can build a view model without any
   * providers. Because get routes through it as well, both paths construct LightboxViewModel the
   * same way.
   */
  public static LightboxViewModel newInstance(LivePhotoManager livePhotoManager,
      ChromecastHelper chromecastHelper, SlideshowManager slideshowManager,
      ImageRepository imageRepo, AlbumContentRepository albumContentRepo,
      FolderRepository folderRepo, VideoPlayManager videoPlayManager,
      LightboxVideoPlayer lightboxVideoPlayer,
      LightboxViewPositionHelper lightboxViewPositionHelper,
      DownloadTaskManager downloadTaskManager, ShareBottomSheetHelper shareBottomSheetHelper,
      NativeShareSheetUtil nativeShareSheetUtil, PreferenceManager preferenceManager,
      SearchRepository searchRepo, ConfirmFaceManager confirmFaceManager,
      MapViewContentHelper mapViewContentHelper, UserSettingsManager userSettingsManager,
      UploadTaskManager uploadTaskManager, ThumbBindingHelper thumbBindingHelper,
      ImageOwnerHelper imageOwnerHelper, PhotoInfoModifyHelper photoInfoModifyHelper,
      SelectionModeManager selectionModeManager,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    // The arguments are positional and must line up with the LightboxViewModel constructor's
    // parameter order.
    return new LightboxViewModel(livePhotoManager, chromecastHelper, slideshowManager, imageRepo, albumContentRepo, folderRepo, videoPlayManager, lightboxVideoPlayer, lightboxViewPositionHelper, downloadTaskManager, shareBottomSheetHelper, nativeShareSheetUtil, preferenceManager, searchRepo, confirmFaceManager, mapViewContentHelper, userSettingsManager, uploadTaskManager, thumbBindingHelper, imageOwnerHelper, photoInfoModifyHelper, selectionModeManager, firebaseAnalyticsHelper);
  }
}
