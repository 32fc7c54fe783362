/*
 * Builds SearchViewModel objects from providers for search data, the lightbox position helper,
 * user settings, selection mode and images. create stores the five providers through the private
 * constructor. get resolves each one, and newInstance passes the results to the view model
 * constructor in the same order.
 */
package com.zalvono.projectkailash.ui.search;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.SearchRepository;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * There is one final provider field per constructor dependency, fixed for the life of the
   * factory.
   */
  private final Provider<SearchRepository> searchRepoProvider;

  private final Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private SearchViewModel_Factory(
      Provider<SearchRepository> searchRepoProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ImageRepository> imageRepoProvider) {
    this.searchRepoProvider = searchRepoProvider;
    this.lightboxViewPositionHelperProvider = lightboxViewPositionHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.imageRepoProvider = imageRepoProvider;
  }

  @Override
  public SearchViewModel get() {
    // Resolves all five providers on each call, search repository first and image repository last,
    // and returns a new view model. An exception from any provider stops construction.
    return newInstance(
        searchRepoProvider.get(),
        lightboxViewPositionHelperProvider.get(),
        userSettingsManagerProvider.get(),
        selectionModeManagerProvider.get(),
        imageRepoProvider.get());
  }

  /**
   * The argument order here matches the constructor and newInstance. All five types differ, so a
   * mismatch fails to compile rather than wiring the wrong dependency.
   */
  public static SearchViewModel_Factory create(
      Provider<SearchRepository> searchRepoProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ImageRepository> imageRepoProvider) {
    return new SearchViewModel_Factory(
        searchRepoProvider,
        lightboxViewPositionHelperProvider,
        userSettingsManagerProvider,
        selectionModeManagerProvider,
        imageRepoProvider);
  }

  /**
   * Builds the view model straight from resolved objects, for callers that do not work with
   * providers.
   */
  public static SearchViewModel newInstance(
      SearchRepository searchRepo,
      LightboxViewPositionHelper lightboxViewPositionHelper,
      UserSettingsManager userSettingsManager,
      SelectionModeManager selectionModeManager,
      ImageRepository imageRepo) {
    return new SearchViewModel(
        searchRepo,
        lightboxViewPositionHelper,
        userSettingsManager,
        selectionModeManager,
        imageRepo);
  }
}
