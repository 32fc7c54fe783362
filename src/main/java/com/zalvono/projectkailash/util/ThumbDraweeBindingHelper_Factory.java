/*
 * Builds ThumbDraweeBindingHelper instances from ten dependency providers: a Context, the image,
 * album and folder repositories, connectivity, user settings, the thumbnail contribution
 * collaborators and the thumbnail cache. Providers are captured once, through create or the
 * constructor. Each get call then resolves all of them and hands the results to newInstance, which
 * calls the helper's constructor. Nothing is cached here, so every get call on this factory builds
 * a new helper.
 */
package com.zalvono.projectkailash.util;

import android.content.Context;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.ImageOwnerHelper;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.ThumbCacheManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThumbDraweeBindingHelper_Factory implements Factory<ThumbDraweeBindingHelper> {
  /**
   * Each field holds a provider, not a value, so no dependency is obtained until get is called;
   * all ten are final and set only in the constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ImageOwnerHelper> imageOwnerHelperProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Despite its name, this field stores a Provider of ThumbContributionTaskProvider, so calling
   * get() on it yields the task provider object itself.
   */
  private final Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider;

  private final Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider;

  private final Provider<ThumbCacheManager> thumbCacheManagerProvider;

  /**
   * Parameters follow the same order as create, newInstance and the helper's constructor, so
   * adding or removing a dependency means changing all four parameter lists together.
   */
  public ThumbDraweeBindingHelper_Factory(Provider<Context> contextProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<ImageRepository> imageRepoProvider, Provider<AlbumRepository> albumRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider) {
    this.contextProvider = contextProvider;
    this.imageOwnerHelperProvider = imageOwnerHelperProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.thumbContributionTaskProvider = thumbContributionTaskProvider;
    this.thumbContributionPrefManagerProvider = thumbContributionPrefManagerProvider;
    this.thumbCacheManagerProvider = thumbCacheManagerProvider;
  }

  @Override
  public ThumbDraweeBindingHelper get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // starting with the Context and ending with the cache manager. An exception from any provider
    // aborts the call before the helper's constructor runs.
    return newInstance(contextProvider.get(), imageOwnerHelperProvider.get(), imageRepoProvider.get(), albumRepoProvider.get(), folderRepoProvider.get(), connectionManagerProvider.get(), userSettingsManagerProvider.get(), thumbContributionTaskProvider.get(), thumbContributionPrefManagerProvider.get(), thumbCacheManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same ten providers in the same order and
   * returns a new factory around them.
   */
  public static ThumbDraweeBindingHelper_Factory create(Provider<Context> contextProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<ImageRepository> imageRepoProvider, Provider<AlbumRepository> albumRepoProvider,
      Provider<FolderRepository> folderRepoProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<ThumbCacheManager> thumbCacheManagerProvider) {
    return new ThumbDraweeBindingHelper_Factory(contextProvider, imageOwnerHelperProvider, imageRepoProvider, albumRepoProvider, folderRepoProvider, connectionManagerProvider, userSettingsManagerProvider, thumbContributionTaskProvider, thumbContributionPrefManagerProvider, thumbCacheManagerProvider);
  }

  /**
   * Skips providers entirely, so a caller that already holds the ten values can build a helper
   * directly; get also routes through here, which keeps the constructor call in one place.
   */
  public static ThumbDraweeBindingHelper newInstance(Context context,
      ImageOwnerHelper imageOwnerHelper, ImageRepository imageRepo, AlbumRepository albumRepo,
      FolderRepository folderRepo, ConnectionManager connectionManager,
      UserSettingsManager userSettingsManager,
      ThumbContributionTaskProvider thumbContributionTaskProvider,
      ThumbContributionPrefManager thumbContributionPrefManager,
      ThumbCacheManager thumbCacheManager) {
    return new ThumbDraweeBindingHelper(context, imageOwnerHelper, imageRepo, albumRepo, folderRepo, connectionManager, userSettingsManager, thumbContributionTaskProvider, thumbContributionPrefManager, thumbCacheManager);
  }
}
