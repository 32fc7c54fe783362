/*
 * Builds EditTagViewModel instances. create captures four providers, and each get() asks every one
 * of them once and passes the four values to newInstance, which calls the constructor. A new view
 * model comes back on every get(), while the helpers and repositories inside it are new or shared
 * according to their own bindings.
 */
package com.zalvono.projectkailash.ui.tageditor;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.util.LoadingPanelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditTagViewModel_Factory implements Factory<EditTagViewModel> {
  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private EditTagViewModel_Factory(Provider<LoadingPanelHelper> loadingPanelHelperProvider,
                                   Provider<ObjectBoxHelper> objectBoxHelperProvider,
                                   Provider<ImageRepository> imageRepoProvider,
                                   Provider<AlbumRepository> albumRepoProvider) {
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.albumRepoProvider = albumRepoProvider;
  }

  /**
   * Resolves the four dependencies at the moment of the call, in constructor order, so two get()
   * calls build two separate view models.
   */
  @Override
  public EditTagViewModel get() {
    return newInstance(loadingPanelHelperProvider.get(), objectBoxHelperProvider.get(), imageRepoProvider.get(), albumRepoProvider.get());
  }

  public static EditTagViewModel_Factory create(
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumRepository> albumRepoProvider) {
    return new EditTagViewModel_Factory(loadingPanelHelperProvider, objectBoxHelperProvider, imageRepoProvider, albumRepoProvider);
  }

  /**
   * Lets code that already holds the four values build the view model without the providers. It
   * adds nothing beyond the constructor call.
   */
  public static EditTagViewModel newInstance(LoadingPanelHelper loadingPanelHelper,
                                             ObjectBoxHelper objectBoxHelper,
                                             ImageRepository imageRepo,
                                             AlbumRepository albumRepo) {
    return new EditTagViewModel(loadingPanelHelper, objectBoxHelper, imageRepo, albumRepo);
  }
}
