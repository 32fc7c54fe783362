/*
 * Builds a ThumbContributorStatusHelper from four dependencies that are held as providers. create
 * wraps the providers once. Each later call to get asks every provider for a value, in constructor
 * order: context, upload task manager, thumb contribution task provider, then preference manager.
 * It passes those values to newInstance, which calls the constructor. Callers that already hold
 * the four objects can call newInstance directly and skip the providers.
 */
package com.zalvono.projectkailash.thumbcontributor.ui;

import android.content.Context;

import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider;
import com.zalvono.projectkailash.upload.UploadTaskManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The only state is four final provider references, so one factory can serve many get calls.
 * Whether helpers share a dependency depends only on what each provider returns.
 */
public final class ThumbContributorStatusHelper_Factory implements Factory<ThumbContributorStatusHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider;

  private final Provider<ThumbContributionPrefManager> prefManagerProvider;

  /**
   * Private, so instances come only from create. Nothing is fetched here, so no dependency is
   * built until get runs.
   */
  private ThumbContributorStatusHelper_Factory(Provider<Context> contextProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<ThumbContributionPrefManager> prefManagerProvider) {
    this.contextProvider = contextProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.thumbContributionTaskProvider = thumbContributionTaskProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public ThumbContributorStatusHelper get() {
    // Java evaluates arguments left to right, so the providers are queried in the order written.
    // If one throws, the providers after it are not asked and no helper is made. Each call builds
    // a separate helper object.
    return newInstance(contextProvider.get(), uploadTaskManagerProvider.get(), thumbContributionTaskProvider.get(), prefManagerProvider.get());
  }

  public static ThumbContributorStatusHelper_Factory create(
      Provider<Context> contextProvider, Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<ThumbContributionTaskProvider> thumbContributionTaskProvider,
      Provider<ThumbContributionPrefManager> prefManagerProvider) {
    return new ThumbContributorStatusHelper_Factory(contextProvider, uploadTaskManagerProvider, thumbContributionTaskProvider, prefManagerProvider);
  }

  public static ThumbContributorStatusHelper newInstance(Context context,
      UploadTaskManager uploadTaskManager, ThumbContributionTaskProvider thumbContributionTaskProvider,
      ThumbContributionPrefManager prefManager) {
    return new ThumbContributorStatusHelper(context, uploadTaskManager, thumbContributionTaskProvider, prefManager);
  }
}
