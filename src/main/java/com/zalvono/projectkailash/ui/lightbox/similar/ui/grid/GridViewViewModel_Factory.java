/*
 * Builds GridViewViewModel objects for Dagger. create() captures five providers. Each get()
 * resolves all five and passes the values to newInstance, which calls the view model constructor
 * in this order: image repository, preference manager, similar-grid manager, selection mode
 * manager, analytics helper. The providers are the factory's only state.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui.grid;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.ui.lightbox.similar.datasource.SimilarGridManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GridViewViewModel_Factory implements Factory<GridViewViewModel> {
  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SimilarGridManager> similarGridManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * The constructor is private, and it stores the providers without checks, so a null provider
   * fails only when get() runs.
   */
  private GridViewViewModel_Factory(Provider<ImageRepository> imageRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SimilarGridManager> similarGridManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.imageRepoProvider = imageRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.similarGridManagerProvider = similarGridManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  /**
   * Java evaluates the five get() calls left to right in argument order before the constructor
   * runs. If an earlier provider throws, the later providers are never resolved and no view model
   * is built.
   */
  @Override
  public GridViewViewModel get() {
    return newInstance(imageRepoProvider.get(), preferenceManagerProvider.get(), similarGridManagerProvider.get(), selectionModeManagerProvider.get(), firebaseAnalyticsHelperProvider.get());
  }

  public static GridViewViewModel_Factory create(Provider<ImageRepository> imageRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SimilarGridManager> similarGridManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new GridViewViewModel_Factory(imageRepoProvider, preferenceManagerProvider, similarGridManagerProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * A direct constructor call, for building a GridViewViewModel when all five collaborators are
   * already available without providers.
   */
  public static GridViewViewModel newInstance(ImageRepository imageRepo,
      PreferenceManager preferenceManager, SimilarGridManager similarGridManager,
      SelectionModeManager selectionModeManager, FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    return new GridViewViewModel(imageRepo, preferenceManager, similarGridManager, selectionModeManager, firebaseAnalyticsHelper);
  }
}
