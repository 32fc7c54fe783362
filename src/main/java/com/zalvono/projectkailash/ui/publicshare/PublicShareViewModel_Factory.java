/*
 * Builds PublicShareViewModel objects from eight providers: album data, two share helpers, the
 * sharing manager, selection mode, thumbnail binding, preferences and analytics. create stores the
 * providers through the private constructor. get resolves each provider and passes the eight
 * results to newInstance, which calls the view model constructor. The dependencies appear in the
 * same order in the constructor, create, get and newInstance, and that order matches the view
 * model constructor's parameters.
 */
package com.zalvono.projectkailash.ui.publicshare;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PublicShareViewModel_Factory implements Factory<PublicShareViewModel> {
  /**
   * There is one provider field per constructor dependency. Each is final and set once, so a
   * factory instance keeps using the providers it was created with.
   */
  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  private final Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider;

  private final Provider<SharingManager> sharingManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * The constructor is private and is called only from create.
   */
  private PublicShareViewModel_Factory(
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<SharingManager> sharingManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.nativeShareSheetUtilProvider = nativeShareSheetUtilProvider;
    this.sharingManagerProvider = sharingManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public PublicShareViewModel get() {
    // Each call resolves all eight providers in the listed order and builds a new view model. If
    // any provider throws, the call ends before the constructor runs.
    return newInstance(
        albumRepositoryProvider.get(),
        shareBottomSheetHelperProvider.get(),
        nativeShareSheetUtilProvider.get(),
        sharingManagerProvider.get(),
        selectionModeManagerProvider.get(),
        thumbBindingHelperProvider.get(),
        preferenceManagerProvider.get(),
        firebaseAnalyticsHelperProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor, so each one lands in the matching
   * field. All eight types differ, so a swapped argument fails to compile.
   */
  public static PublicShareViewModel_Factory create(
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<SharingManager> sharingManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new PublicShareViewModel_Factory(
        albumRepositoryProvider,
        shareBottomSheetHelperProvider,
        nativeShareSheetUtilProvider,
        sharingManagerProvider,
        selectionModeManagerProvider,
        thumbBindingHelperProvider,
        preferenceManagerProvider,
        firebaseAnalyticsHelperProvider);
  }

  /**
   * Builds the view model from already resolved objects, for callers that hold the dependencies
   * themselves rather than providers.
   */
  public static PublicShareViewModel newInstance(
      AlbumRepository albumRepository,
      ShareBottomSheetHelper shareBottomSheetHelper,
      NativeShareSheetUtil nativeShareSheetUtil,
      SharingManager sharingManager,
      SelectionModeManager selectionModeManager,
      ThumbBindingHelper thumbBindingHelper,
      PreferenceManager preferenceManager,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    // Forwards the arguments unchanged, so a null passed in reaches the view model constructor as
    // is.
    return new PublicShareViewModel(
        albumRepository,
        shareBottomSheetHelper,
        nativeShareSheetUtil,
        sharingManager,
        selectionModeManager,
        thumbBindingHelper,
        preferenceManager,
        firebaseAnalyticsHelper);
  }
}
