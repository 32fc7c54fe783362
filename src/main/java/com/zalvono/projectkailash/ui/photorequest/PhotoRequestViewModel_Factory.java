/*
 * Supplies PhotoRequestViewModel instances, combining network state, folder and photo request
 * data, two sharing helpers, user settings and analytics. create records seven providers. get
 * resolves them in a fixed order and hands the results to newInstance, which calls the view model
 * constructor. Nothing is stored between calls beyond the providers themselves, so the factory
 * holds no view model state.
 */
package com.zalvono.projectkailash.ui.photorequest;

import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.PhotoRequestRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoRequestViewModel_Factory implements Factory<PhotoRequestViewModel> {
  /**
   * Provider fields are final and set once in the constructor; each one is read once per get.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<PhotoRequestRepository> photoRequestRepoProvider;

  /**
   * The two sharing helpers are injected separately, a bottom-sheet helper and a native
   * share-sheet utility, each from its own provider.
   */
  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  private final Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Private constructor; create is the only way to obtain a factory.
   */
  private PhotoRequestViewModel_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<PhotoRequestRepository> photoRequestRepoProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.photoRequestRepoProvider = photoRequestRepoProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.nativeShareSheetUtilProvider = nativeShareSheetUtilProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public PhotoRequestViewModel get() {
    // Providers are resolved left to right in the order shown, so any side effects of resolving
    // them happen in that order. A new view model is built on every call.
    return newInstance(connectionManagerProvider.get(), folderRepoProvider.get(), photoRequestRepoProvider.get(), shareBottomSheetHelperProvider.get(), nativeShareSheetUtilProvider.get(), userSettingsManagerProvider.get(), firebaseAnalyticsHelperProvider.get());
  }

  public static PhotoRequestViewModel_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<PhotoRequestRepository> photoRequestRepoProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    // Wraps the providers without calling them; no collaborator is resolved until get runs.
    return new PhotoRequestViewModel_Factory(connectionManagerProvider, folderRepoProvider, photoRequestRepoProvider, shareBottomSheetHelperProvider, nativeShareSheetUtilProvider, userSettingsManagerProvider, firebaseAnalyticsHelperProvider);
  }

  public static PhotoRequestViewModel newInstance(ConnectionManager connectionManager,
      FolderRepository folderRepository, PhotoRequestRepository photoRequestRepository,
      ShareBottomSheetHelper shareBottomSheetHelper, NativeShareSheetUtil nativeShareSheetUtil,
      UserSettingsManager userSettingsManager,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    // Passes the already-resolved collaborators straight to the constructor in its parameter
    // order, ConnectionManager first and FirebaseAnalyticsHelper last. It can be used without a
    // factory when the caller already holds the objects.
    return new PhotoRequestViewModel(connectionManager, folderRepository, photoRequestRepository, shareBottomSheetHelper, nativeShareSheetUtil, userSettingsManager, firebaseAnalyticsHelper);
  }
}
