/*
 * Builds MapViewViewModel instances for Dagger from four providers: an album content repository, a
 * preference manager, a loading-panel helper and a map manager. create wraps the providers, and
 * get draws one value from each and passes them, in that order, to newInstance, which calls the
 * view model's constructor.
 */
package com.zalvono.projectkailash.ui.smartalbum.mapview;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.util.LoadingPanelHelper;
import com.zalvono.projectkailash.util.map.MapManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapViewViewModel_Factory implements Factory<MapViewViewModel> {
  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  private final Provider<MapManager> mapManagerProvider;

  private MapViewViewModel_Factory(Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<MapManager> mapManagerProvider) {
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.mapManagerProvider = mapManagerProvider;
  }

  /**
   * Each call asks all four providers again and returns a new view model. Java evaluates the
   * arguments left to right, so a provider that throws stops the later ones from being asked.
   */
  @Override
  public MapViewViewModel get() {
    return newInstance(albumContentRepoProvider.get(), preferenceManagerProvider.get(), loadingPanelHelperProvider.get(), mapManagerProvider.get());
  }

  public static MapViewViewModel_Factory create(
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<MapManager> mapManagerProvider) {
    return new MapViewViewModel_Factory(albumContentRepoProvider, preferenceManagerProvider, loadingPanelHelperProvider, mapManagerProvider);
  }

  /**
   * Being static, this lets a caller that already holds the four dependencies build the view model
   * without a factory. The argument order must match the view model's constructor.
   */
  public static MapViewViewModel newInstance(AlbumContentRepository albumContentRepo,
      PreferenceManager preferenceManager, LoadingPanelHelper loadingPanelHelper,
      MapManager mapManager) {
    return new MapViewViewModel(albumContentRepo, preferenceManager, loadingPanelHelper, mapManager);
  }
}
