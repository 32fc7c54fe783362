/*
 * Produces AlbumContentViewModel objects from eleven providers held since construction. Each get()
 * call resolves every provider and forwards the values to newInstance, which calls the view
 * model's constructor. No result is stored, so every get() returns a new view model and any reuse
 * has to happen in the caller. create is the public route to a factory, and newInstance serves
 * callers that already hold the dependencies.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.ImageOwnerHelper;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SearchRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.download.DownloadTaskManager;
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper;
import com.zalvono.projectkailash.util.LoadingPanelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumContentViewModel_Factory implements Factory<AlbumContentViewModel> {
  /**
   * Providers stay unresolved until get(). They are then resolved from albumRepo through
   * preferenceManager in that order, which matters only if a provider has side effects.
   */
  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider;

  private final Provider<DownloadTaskManager> downloadTaskManagerProvider;

  /**
   * AlbumContentAdapter_Factory also asks for SelectionModeManager and UserSettingsManager.
   * Whether the adapter and the view model receive the same objects depends on the bindings behind
   * both providers, not on this class.
   */
  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  private final Provider<SearchRepository> searchRepoProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * AlbumContentAdapter_Factory requests ImageOwnerHelper too, and the same point about sharing
   * holds.
   */
  private final Provider<ImageOwnerHelper> imageOwnerHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Stores arguments without null checks, so a null provider fails with a NullPointerException
   * only when get() first calls it.
   */
  private AlbumContentViewModel_Factory(Provider<AlbumRepository> albumRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<DownloadTaskManager> downloadTaskManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<SearchRepository> searchRepoProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.albumRepoProvider = albumRepoProvider;
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.lightboxViewPositionHelperProvider = lightboxViewPositionHelperProvider;
    this.downloadTaskManagerProvider = downloadTaskManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.searchRepoProvider = searchRepoProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.imageOwnerHelperProvider = imageOwnerHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public AlbumContentViewModel get() {
    // All eleven providers are asked again on each call, so two calls can yield view models with
    // shared or separate dependencies, depending on how each provider is bound.
    return newInstance(albumRepoProvider.get(), albumContentRepoProvider.get(), sortingManagerProvider.get(), lightboxViewPositionHelperProvider.get(), downloadTaskManagerProvider.get(), selectionModeManagerProvider.get(), loadingPanelHelperProvider.get(), searchRepoProvider.get(), userSettingsManagerProvider.get(), imageOwnerHelperProvider.get(), preferenceManagerProvider.get());
  }

  /**
   * Parameter order mirrors the constructor. The eleven provider types are all distinct, so
   * swapping two fails to compile instead of mis-wiring silently.
   */
  public static AlbumContentViewModel_Factory create(
      Provider<AlbumRepository> albumRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<DownloadTaskManager> downloadTaskManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<SearchRepository> searchRepoProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new AlbumContentViewModel_Factory(albumRepoProvider, albumContentRepoProvider, sortingManagerProvider, lightboxViewPositionHelperProvider, downloadTaskManagerProvider, selectionModeManagerProvider, loadingPanelHelperProvider, searchRepoProvider, userSettingsManagerProvider, imageOwnerHelperProvider, preferenceManagerProvider);
  }

  /**
   * Passes its arguments through unchanged and in order, with no checks, so a null argument
   * reaches the AlbumContentViewModel constructor as is.
   */
  public static AlbumContentViewModel newInstance(AlbumRepository albumRepo,
      AlbumContentRepository albumContentRepo, SortingManager sortingManager,
      LightboxViewPositionHelper lightboxViewPositionHelper,
      DownloadTaskManager downloadTaskManager, SelectionModeManager selectionModeManager,
      LoadingPanelHelper loadingPanelHelper, SearchRepository searchRepo,
      UserSettingsManager userSettingsManager, ImageOwnerHelper imageOwnerHelper,
      PreferenceManager preferenceManager) {
    return new AlbumContentViewModel(albumRepo, albumContentRepo, sortingManager, lightboxViewPositionHelper, downloadTaskManager, selectionModeManager, loadingPanelHelper, searchRepo, userSettingsManager, imageOwnerHelper, preferenceManager);
  }
}
