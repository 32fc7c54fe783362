/*
 * Creates EditDateViewModel objects from two stored providers, one giving an ImageRepository and
 * one giving a PhotoInfoModifyHelper. get resolves both providers on every call and passes the
 * results to newInstance, which always builds a new view model.
 */
package com.zalvono.projectkailash.ui.dateeditor;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditDateViewModel_Factory implements Factory<EditDateViewModel> {
  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider;

  private EditDateViewModel_Factory(Provider<ImageRepository> imageRepositoryProvider,
      Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider) {
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.photoInfoModifyHelperProvider = photoInfoModifyHelperProvider;
  }

  @Override
  public EditDateViewModel get() {
    // The repository is fetched before the helper. If the first get throws, the second provider is
    // never called.
    return newInstance(imageRepositoryProvider.get(), photoInfoModifyHelperProvider.get());
  }

  public static EditDateViewModel_Factory create(
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<PhotoInfoModifyHelper> photoInfoModifyHelperProvider) {
    return new EditDateViewModel_Factory(imageRepositoryProvider, photoInfoModifyHelperProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies. The argument order,
   * repository then helper, must match the EditDateViewModel constructor.
   */
  public static EditDateViewModel newInstance(ImageRepository imageRepository,
      PhotoInfoModifyHelper photoInfoModifyHelper) {
    return new EditDateViewModel(imageRepository, photoInfoModifyHelper);
  }
}
