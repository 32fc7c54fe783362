/*
 * Builds AddToAlbumViewModel instances from ten dependencies: the album, album content and folder
 * repositories, preferences, user settings, uploads, analytics and the loading panel. The factory
 * keeps a provider for each one. get resolves all ten and passes them to newInstance, which is
 * where the view model constructor is called. create is the only way to make the factory.
 * newInstance can be used alone when the values are already at hand.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.upload.UploadTaskManager;
import com.zalvono.projectkailash.util.LoadingPanelHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Because the factory holds providers rather than values, every get re-resolves every dependency.
 * Two view models built by one factory share a dependency only if that provider returns the same
 * object both times.
 */
public final class AddToAlbumViewModel_Factory implements Factory<AddToAlbumViewModel> {
  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  /**
   * The private constructor stores the providers without resolving them. A null provider surfaces
   * only later, as a NullPointerException inside get.
   */
  private AddToAlbumViewModel_Factory(Provider<AlbumRepository> albumRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider) {
    this.albumRepoProvider = albumRepoProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
  }

  /**
   * Calls all ten providers on every invocation, left to right in argument order. Nothing is
   * cached, so calling get twice builds two view models. If one provider throws, the build stops,
   * and the providers after it in the list are never called.
   */
  @Override
  public AddToAlbumViewModel get() {
    return newInstance(albumRepoProvider.get(), folderRepoProvider.get(), selectionModeManagerProvider.get(), albumContentRepoProvider.get(), preferenceManagerProvider.get(), userSettingsQueryHelperProvider.get(), userSettingsManagerProvider.get(), uploadTaskManagerProvider.get(), firebaseAnalyticsHelperProvider.get(), loadingPanelHelperProvider.get());
  }

  /**
   * Forwards the providers unchanged to the private constructor. Their types are all distinct, so
   * a mismatch in order is a compile error rather than a silent miswiring.
   */
  public static AddToAlbumViewModel_Factory create(Provider<AlbumRepository> albumRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider) {
    return new AddToAlbumViewModel_Factory(albumRepoProvider, folderRepoProvider, selectionModeManagerProvider, albumContentRepoProvider, preferenceManagerProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider, uploadTaskManagerProvider, firebaseAnalyticsHelperProvider, loadingPanelHelperProvider);
  }

  /**
   * Argument order mirrors the AddToAlbumViewModel constructor: the repositories first, then the
   * managers and helpers. No argument is checked for null here.
   */
  public static AddToAlbumViewModel newInstance(AlbumRepository albumRepo,
      FolderRepository folderRepo, SelectionModeManager selectionModeManager,
      AlbumContentRepository albumContentRepo, PreferenceManager preferenceManager,
      UserSettingsQueryHelper userSettingsQueryHelper, UserSettingsManager userSettingsManager,
      UploadTaskManager uploadTaskManager, FirebaseAnalyticsHelper firebaseAnalyticsHelper,
      LoadingPanelHelper loadingPanelHelper) {
    return new AddToAlbumViewModel(albumRepo, folderRepo, selectionModeManager, albumContentRepo, preferenceManager, userSettingsQueryHelper, userSettingsManager, uploadTaskManager, firebaseAnalyticsHelper, loadingPanelHelper);
  }
}
