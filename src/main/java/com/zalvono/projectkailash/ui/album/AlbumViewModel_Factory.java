/*
 * Builds AlbumViewModel objects from nine providers supplied once through create. Each get() call
 * resolves every provider and hands the values to newInstance in constructor order, producing a
 * new view model each time with nothing retained. Two of the providers share the type
 * LoadingPanelHelper, so only their position keeps them apart, and the compiler cannot catch a
 * mix-up between them.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.util.LoadingPanelHelper;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Feeds the sixth constructor argument. It has the same type as the provider below it, so
   * swapping the two would still compile, and the view model would silently get each helper in the
   * other's role.
   */
  private final Provider<LoadingPanelHelper> normalLoadingPanelHelperProvider;

  /**
   * Feeds the seventh argument. Whether it yields the same LoadingPanelHelper object as the
   * provider above is decided by the bindings behind the two providers, not here.
   */
  private final Provider<LoadingPanelHelper> sharedLoadingPanelHelperProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Stores arguments without null checks, as the other factories do, so a null provider fails only
   * at the first get().
   */
  private AlbumViewModel_Factory(Provider<AlbumRepository> albumRepoProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<LoadingPanelHelper> normalLoadingPanelHelperProvider,
      Provider<LoadingPanelHelper> sharedLoadingPanelHelperProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.albumRepoProvider = albumRepoProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.normalLoadingPanelHelperProvider = normalLoadingPanelHelperProvider;
    this.sharedLoadingPanelHelperProvider = sharedLoadingPanelHelperProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public AlbumViewModel get() {
    // Order is positional. normalLoadingPanelHelper goes sixth and sharedLoadingPanelHelper
    // seventh, matching newInstance and the AlbumViewModel constructor.
    return newInstance(albumRepoProvider.get(), connectionManagerProvider.get(), sortingManagerProvider.get(), preferenceManagerProvider.get(), firebaseAnalyticsHelperProvider.get(), normalLoadingPanelHelperProvider.get(), sharedLoadingPanelHelperProvider.get(), userSettingsQueryHelperProvider.get(), userSettingsManagerProvider.get());
  }

  /**
   * Mirrors the constructor's parameter order. Every type differs except the two
   * LoadingPanelHelper providers, which must stay in normal-then-shared order.
   */
  public static AlbumViewModel_Factory create(
      Provider<AlbumRepository> albumRepoProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<LoadingPanelHelper> normalLoadingPanelHelperProvider,
      Provider<LoadingPanelHelper> sharedLoadingPanelHelperProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new AlbumViewModel_Factory(albumRepoProvider, connectionManagerProvider, sortingManagerProvider, preferenceManagerProvider, firebaseAnalyticsHelperProvider, normalLoadingPanelHelperProvider, sharedLoadingPanelHelperProvider, userSettingsQueryHelperProvider, userSettingsManagerProvider);
  }

  /**
   * Needs no providers, so a caller can pass ready-made objects. The arguments go to the
   * constructor unchanged, so the caller decides which LoadingPanelHelper fills the normal slot
   * and which fills the shared one.
   */
  public static AlbumViewModel newInstance(AlbumRepository albumRepo,
      ConnectionManager connectionManager, SortingManager sortingManager,
      PreferenceManager preferenceManager, FirebaseAnalyticsHelper firebaseAnalyticsHelper,
      LoadingPanelHelper normalLoadingPanelHelper, LoadingPanelHelper sharedLoadingPanelHelper,
      UserSettingsQueryHelper userSettingsQueryHelper, UserSettingsManager userSettingsManager) {
    return new AlbumViewModel(albumRepo, connectionManager, sortingManager, preferenceManager, firebaseAnalyticsHelper, normalLoadingPanelHelper, sharedLoadingPanelHelper, userSettingsQueryHelper, userSettingsManager);
  }
}
