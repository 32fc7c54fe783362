/*
 * Builds FolderViewModel instances from nine providers. create stores the providers, and each get
 * call resolves all nine in constructor order and passes the values to newInstance, which calls
 * the FolderViewModel constructor. Two of the providers share the type LoadingPanelHelper, so
 * their position, not their type, decides which one the view model receives as the image panel
 * helper and which as the folder panel helper.
 */
package com.zalvono.projectkailash.ui.folder;

import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper;
import com.zalvono.projectkailash.util.LoadingPanelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FolderViewModel_Factory implements Factory<FolderViewModel> {
  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  /**
   * Same type as folderLoadingPanelHelperProvider, so the compiler cannot catch a swap. The two
   * must stay in this order in the constructor, create, get and newInstance, or the image panel
   * helper lands in the folder slot. Whether the two providers yield separate objects depends on
   * how they are bound.
   */
  private final Provider<LoadingPanelHelper> imageLoadingPanelHelperProvider;

  private final Provider<LoadingPanelHelper> folderLoadingPanelHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private, so instances come through create; the arguments are stored unchanged and nothing is
   * resolved here.
   */
  private FolderViewModel_Factory(Provider<ImageRepository> imageRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<LoadingPanelHelper> imageLoadingPanelHelperProvider,
      Provider<LoadingPanelHelper> folderLoadingPanelHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.imageRepoProvider = imageRepoProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.lightboxViewPositionHelperProvider = lightboxViewPositionHelperProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.imageLoadingPanelHelperProvider = imageLoadingPanelHelperProvider;
    this.folderLoadingPanelHelperProvider = folderLoadingPanelHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  /**
   * Resolves all nine providers on every call and always builds a new FolderViewModel, since
   * nothing is cached here; for example, two get calls yield two view models.
   */
  @Override
  public FolderViewModel get() {
    return newInstance(imageRepoProvider.get(), folderRepoProvider.get(), preferenceManagerProvider.get(), sortingManagerProvider.get(), lightboxViewPositionHelperProvider.get(), selectionModeManagerProvider.get(), imageLoadingPanelHelperProvider.get(), folderLoadingPanelHelperProvider.get(), userSettingsManagerProvider.get());
  }

  /**
   * Takes the providers in constructor order and wraps them; swapping the two LoadingPanelHelper
   * providers here would compile without complaint.
   */
  public static FolderViewModel_Factory create(Provider<ImageRepository> imageRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<LightboxViewPositionHelper> lightboxViewPositionHelperProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<LoadingPanelHelper> imageLoadingPanelHelperProvider,
      Provider<LoadingPanelHelper> folderLoadingPanelHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new FolderViewModel_Factory(imageRepoProvider, folderRepoProvider, preferenceManagerProvider, sortingManagerProvider, lightboxViewPositionHelperProvider, selectionModeManagerProvider, imageLoadingPanelHelperProvider, folderLoadingPanelHelperProvider, userSettingsManagerProvider);
  }

  /**
   * Static bridge to the constructor that needs no providers. The argument order must match
   * FolderViewModel's constructor, including the two LoadingPanelHelper parameters, image first
   * and folder second.
   */
  public static FolderViewModel newInstance(ImageRepository imageRepo,
      FolderRepository folderRepo, PreferenceManager preferenceManager,
      SortingManager sortingManager, LightboxViewPositionHelper lightboxViewPositionHelper,
      SelectionModeManager selectionModeManager, LoadingPanelHelper imageLoadingPanelHelper,
      LoadingPanelHelper folderLoadingPanelHelper, UserSettingsManager userSettingsManager) {
    return new FolderViewModel(imageRepo, folderRepo, preferenceManager, sortingManager, lightboxViewPositionHelper, selectionModeManager, imageLoadingPanelHelper, folderLoadingPanelHelper, userSettingsManager);
  }
}
