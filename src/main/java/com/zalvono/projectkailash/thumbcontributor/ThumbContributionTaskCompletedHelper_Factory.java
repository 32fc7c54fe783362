/*
 * Creates ThumbContributionTaskCompletedHelper from an AlbumContentRepository and an
 * ImageRepository. get resolves both providers once and passes them to the constructor. The result
 * is what ThumbContributor_Factory draws from its taskCompletedHelperProvider.
 */
package com.zalvono.projectkailash.thumbcontributor;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThumbContributionTaskCompletedHelper_Factory implements Factory<ThumbContributionTaskCompletedHelper> {
  private final Provider<AlbumContentRepository> albumContentRepositoryProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private ThumbContributionTaskCompletedHelper_Factory(
      Provider<AlbumContentRepository> albumContentRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    this.albumContentRepositoryProvider = albumContentRepositoryProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public ThumbContributionTaskCompletedHelper get() {
    // The album repository comes first and the image repository second, matching the constructor.
    return newInstance(albumContentRepositoryProvider.get(), imageRepositoryProvider.get());
  }

  public static ThumbContributionTaskCompletedHelper_Factory create(
      Provider<AlbumContentRepository> albumContentRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new ThumbContributionTaskCompletedHelper_Factory(albumContentRepositoryProvider, imageRepositoryProvider);
  }

  /**
   * Builds the helper directly from already resolved repositories, without consulting any
   * provider.
   */
  public static ThumbContributionTaskCompletedHelper newInstance(
      AlbumContentRepository albumContentRepository, ImageRepository imageRepository) {
    return new ThumbContributionTaskCompletedHelper(albumContentRepository, imageRepository);
  }
}
