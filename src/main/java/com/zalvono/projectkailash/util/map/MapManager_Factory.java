/*
 * Produces MapManager objects for Dagger from four providers: Context, ImageRepository,
 * ThumbContributionTaskProvider and PreferenceManager. Each get() resolves them in that order and
 * calls newInstance, which invokes the MapManager constructor with the values unchanged.
 */
package com.zalvono.projectkailash.util.map;

import android.content.Context;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapManager_Factory implements Factory<MapManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  /**
   * Holds a Provider whose value is itself a ThumbContributionTaskProvider. get() unwraps only
   * this outer Provider, so MapManager receives the ThumbContributionTaskProvider object rather
   * than a Dagger Provider.
   */
  private final Provider<ThumbContributionTaskProvider> contributionTaskProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private MapManager_Factory(Provider<Context> contextProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<ThumbContributionTaskProvider> contributionTaskProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.contextProvider = contextProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.contributionTaskProvider = contributionTaskProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public MapManager get() {
    // Every call yields a new MapManager. Whether the dependencies are shared across calls is
    // decided by whatever supplies the providers.
    return newInstance(
        contextProvider.get(),
        imageRepoProvider.get(),
        contributionTaskProvider.get(),
        preferenceManagerProvider.get());
  }

  public static MapManager_Factory create(Provider<Context> contextProvider,
      Provider<ImageRepository> imageRepoProvider,
      Provider<ThumbContributionTaskProvider> contributionTaskProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new MapManager_Factory(
        contextProvider, imageRepoProvider, contributionTaskProvider, preferenceManagerProvider);
  }

  public static MapManager newInstance(Context context, ImageRepository imageRepo,
      ThumbContributionTaskProvider contributionTaskProvider,
      PreferenceManager preferenceManager) {
    return new MapManager(
        context, imageRepo, contributionTaskProvider, preferenceManager);
  }
}
