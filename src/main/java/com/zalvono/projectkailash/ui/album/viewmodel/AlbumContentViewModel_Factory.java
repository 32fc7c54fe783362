/*
 * Creates AlbumContentViewModel objects from seven collaborators: the Application, a connection
 * manager, a TimelineAdapter, preference and sorting managers, an image repository and a lightbox
 * position helper. The constructor and create only keep the providers. get resolves all seven
 * providers and passes the values to newInstance, which calls the view model constructor in the
 * same order. Each get therefore produces a new view model, and whether the collaborators inside
 * it are shared with other objects depends on how their bindings are scoped.
 */
package com.zalvono.projectkailash.ui.album.viewmodel;

import android.app.Application;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.ui.lightbox.LightboxPositionHelper;
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumContentViewModel_Factory implements Factory<AlbumContentViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * The adapter slot takes a TimelineAdapter rather than the AlbumAdapter that
   * AlbumViewModel_Factory uses, so the two album view models are built with different adapter
   * types.
   */
  private final Provider<TimelineAdapter> adapterProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<LightboxPositionHelper> lightboxPositionHelperProvider;

  public AlbumContentViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TimelineAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<LightboxPositionHelper> lightboxPositionHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.adapterProvider = adapterProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.lightboxPositionHelperProvider = lightboxPositionHelperProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are queried in the order application,
   * connection manager, adapter, preference manager, sorting manager, image repository and
   * lightbox helper. If any provider throws, the call stops before the view model is constructed.
   */
  @Override
  public AlbumContentViewModel get() {
    return newInstance(applicationProvider.get(), connectionManagerProvider.get(), adapterProvider.get(), preferenceManagerProvider.get(), sortingManagerProvider.get(), imageRepositoryProvider.get(), lightboxPositionHelperProvider.get());
  }

  public static AlbumContentViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TimelineAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<LightboxPositionHelper> lightboxPositionHelperProvider) {
    return new AlbumContentViewModel_Factory(applicationProvider, connectionManagerProvider, adapterProvider, preferenceManagerProvider, sortingManagerProvider, imageRepositoryProvider, lightboxPositionHelperProvider);
  }

  /**
   * The argument order must match the AlbumContentViewModel constructor. Because every parameter
   * has a different type, a mismatch fails to compile instead of silently swapping values.
   */
  public static AlbumContentViewModel newInstance(Application application,
      ConnectionManager connectionManager, TimelineAdapter adapter,
      PreferenceManager preferenceManager, SortingManager sortingManager,
      ImageRepository imageRepository, LightboxPositionHelper lightboxPositionHelper) {
    return new AlbumContentViewModel(application, connectionManager, adapter, preferenceManager, sortingManager, imageRepository, lightboxPositionHelper);
  }
}
