/*
 * Builds ShareTabViewModel objects from ten collaborators. These are the album and photo-request
 * repositories, the preference, sorting and user-settings managers, a user-settings query helper,
 * two sharing helpers, a loading-panel helper and a connection manager. The factory holds one
 * provider for each, set once by create() through the private constructor. get() resolves all ten
 * in a fixed order and forwards them to newInstance, which calls the view model constructor.
 * newInstance can also be called directly with values already in hand.
 */
package com.zalvono.projectkailash.ui.sharetab;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.PhotoRequestRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.util.LoadingPanelHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareTabViewModel_Factory implements Factory<ShareTabViewModel> {
  /**
   * All provider fields are final and set only in the constructor, so a factory's sources never
   * change after create().
   */
  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<PhotoRequestRepository> photoRequestRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  private final Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  private ShareTabViewModel_Factory(
      Provider<AlbumRepository> albumRepoProvider,
      Provider<PhotoRequestRepository> photoRequestRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.albumRepoProvider = albumRepoProvider;
    this.photoRequestRepoProvider = photoRequestRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.nativeShareSheetUtilProvider = nativeShareSheetUtilProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public ShareTabViewModel get() {
    // Java evaluates arguments left to right, so albumRepoProvider is resolved first and
    // connectionManagerProvider last. For example, if the sixth provider (sorting) throws, the
    // first five values have already been fetched, but no view model is built.
    return newInstance(albumRepoProvider.get(), photoRequestRepoProvider.get(), preferenceManagerProvider.get(), shareBottomSheetHelperProvider.get(), nativeShareSheetUtilProvider.get(), sortingManagerProvider.get(), userSettingsManagerProvider.get(), userSettingsQueryHelperProvider.get(), loadingPanelHelperProvider.get(), connectionManagerProvider.get());
  }

  public static ShareTabViewModel_Factory create(
      Provider<AlbumRepository> albumRepoProvider,
      Provider<PhotoRequestRepository> photoRequestRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    // Parameter order matches the constructor. All ten provider types differ, so passing two of
    // them in the wrong positions would fail to compile.
    return new ShareTabViewModel_Factory(albumRepoProvider, photoRequestRepoProvider, preferenceManagerProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, sortingManagerProvider, userSettingsManagerProvider, userSettingsQueryHelperProvider, loadingPanelHelperProvider, connectionManagerProvider);
  }

  public static ShareTabViewModel newInstance(AlbumRepository albumRepo,
      PhotoRequestRepository photoRequestRepo, PreferenceManager preferenceManager,
      ShareBottomSheetHelper shareBottomSheetHelper, NativeShareSheetUtil nativeShareSheetUtil,
      SortingManager sortingManager, UserSettingsManager userSettingsManager,
      UserSettingsQueryHelper userSettingsQueryHelper, LoadingPanelHelper loadingPanelHelper,
      ConnectionManager connectionManager) {
    // Each call constructs a new ShareTabViewModel. Nothing here caches or reuses one, so any
    // sharing of view models must be handled by the caller.
    return new ShareTabViewModel(albumRepo, photoRequestRepo, preferenceManager, shareBottomSheetHelper, nativeShareSheetUtil, sortingManager, userSettingsManager, userSettingsQueryHelper, loadingPanelHelper, connectionManager);
  }
}
