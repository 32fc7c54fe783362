/*
 * Creates SmartAlbumGridViewModel instances for Dagger from providers of a LoadingPanelHelper, an
 * AlbumRepository and a PreferenceManager. create() stores the three providers. Each get() reads
 * one value from each provider, in that order, and passes them to newInstance, which invokes the
 * view model constructor, so every call yields a new view model.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.util.LoadingPanelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmartAlbumGridViewModel_Factory implements Factory<SmartAlbumGridViewModel> {
  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * The parameter order here, in create() and in newInstance() is loading helper, album
   * repository, then preferences. It differs from the content view model factory, which places the
   * loading helper fourth.
   */
  private SmartAlbumGridViewModel_Factory(Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public SmartAlbumGridViewModel get() {
    return newInstance(loadingPanelHelperProvider.get(), albumRepoProvider.get(), preferenceManagerProvider.get());
  }

  public static SmartAlbumGridViewModel_Factory create(
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new SmartAlbumGridViewModel_Factory(loadingPanelHelperProvider, albumRepoProvider, preferenceManagerProvider);
  }

  public static SmartAlbumGridViewModel newInstance(LoadingPanelHelper loadingPanelHelper,
      AlbumRepository albumRepo, PreferenceManager preferenceManager) {
    return new SmartAlbumGridViewModel(loadingPanelHelper, albumRepo, preferenceManager);
  }
}
