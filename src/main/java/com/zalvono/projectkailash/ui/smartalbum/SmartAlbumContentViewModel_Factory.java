/*
 * Builds SmartAlbumContentViewModel instances for Dagger from eleven dependency providers.
 * create() captures the providers once through the private constructor. Each later get() pulls one
 * value from every provider and forwards them to newInstance, which calls the view model
 * constructor with the same eleven arguments in the same order. newInstance can also be called
 * directly with ready objects, skipping the providers. The factory keeps no other state, and every
 * get() ends in a `new`, so each call returns a separate view model.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper;
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewContentHelper;
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStateMediator;
import com.zalvono.projectkailash.util.LoadingPanelHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmartAlbumContentViewModel_Factory implements Factory<SmartAlbumContentViewModel> {
  /**
   * Providers are held instead of values so that dependencies are resolved at each get() rather
   * than when the factory is built. Whether a provider hands back a shared or a fresh object is
   * decided by its own binding, not here.
   */
  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  private final Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  /**
   * ConfirmFaceManager has no import, so it resolves from this same package.
   */
  private final Provider<ConfirmFaceManager> confirmFaceManagerProvider;

  private final Provider<MapViewContentHelper> mapViewContentHelperProvider;

  private final Provider<UploadIconStateMediator> uploadIconStateMediatorProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Private, so instances come only through create(). Each assignment below keeps a provider in
   * its matching field, and get() relies on that pairing to feed the right value to each
   * constructor slot.
   */
  private SmartAlbumContentViewModel_Factory(
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<MapViewContentHelper> mapViewContentHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.lightboxViewPositionHelperProvider = lightboxViewPositionHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.confirmFaceManagerProvider = confirmFaceManagerProvider;
    this.mapViewContentHelperProvider = mapViewContentHelperProvider;
    this.uploadIconStateMediatorProvider = uploadIconStateMediatorProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  /**
   * Calls get() on all eleven providers, left to right, in the constructor's parameter order,
   * before building anything. If any provider throws, no view model is created and the providers
   * after it are not queried.
   */
  @Override
  public SmartAlbumContentViewModel get() {
    return newInstance(albumContentRepoProvider.get(), imageRepoProvider.get(), preferenceManagerProvider.get(), loadingPanelHelperProvider.get(), lightboxViewPositionHelperProvider.get(), userSettingsManagerProvider.get(), selectionModeManagerProvider.get(), confirmFaceManagerProvider.get(), mapViewContentHelperProvider.get(), uploadIconStateMediatorProvider.get(), firebaseAnalyticsHelperProvider.get());
  }

  /**
   * Static entry point for the dependency graph. It only wraps the providers and performs no
   * lookup, so a provider that cannot yet supply a value is not touched until get() runs.
   */
  public static SmartAlbumContentViewModel_Factory create(
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<MapViewContentHelper> mapViewContentHelperProvider,
      Provider<UploadIconStateMediator> uploadIconStateMediatorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new SmartAlbumContentViewModel_Factory(albumContentRepoProvider, imageRepoProvider, preferenceManagerProvider, loadingPanelHelperProvider, lightboxViewPositionHelperProvider, userSettingsManagerProvider, selectionModeManagerProvider, confirmFaceManagerProvider, mapViewContentHelperProvider, uploadIconStateMediatorProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Construction path shared by get() and by any caller that already holds concrete objects.
   * Arguments go to the constructor by position. All eleven parameter types differ, so a
   * misordered call fails to compile rather than wiring the wrong dependency.
   */
  public static SmartAlbumContentViewModel newInstance(AlbumContentRepository albumContentRepo,
      ImageRepository imageRepo, PreferenceManager preferenceManager,
      LoadingPanelHelper loadingPanelHelper,
      LightboxViewPositionHelper lightboxViewPositionHelper,
      UserSettingsManager userSettingsManager, SelectionModeManager selectionModeManager,
      ConfirmFaceManager confirmFaceManager, MapViewContentHelper mapViewContentHelper,
      UploadIconStateMediator uploadIconStateMediator,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    return new SmartAlbumContentViewModel(albumContentRepo, imageRepo, preferenceManager, loadingPanelHelper, lightboxViewPositionHelper, userSettingsManager, selectionModeManager, confirmFaceManager, mapViewContentHelper, uploadIconStateMediator, firebaseAnalyticsHelper);
  }
}
