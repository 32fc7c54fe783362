/*
 * Builds AmeDefectHelper objects from five dependency providers. create stores the providers; each
 * get call pulls one value from every provider and hands them to newInstance, which calls the
 * AmeDefectHelper constructor. The factory holds no state beyond the five providers and caches
 * nothing, so each get call builds a new AmeDefectHelper.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.datasource.ImageOwnerHelper;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AmeDefectHelper_Factory implements Factory<AmeDefectHelper> {
  private final Provider<UserSettingsManager> userSettingsManagerProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;
  private final Provider<ThumbContributionPrefManager> contributionPrefManagerProvider;
  private final Provider<ImageOwnerHelper> imageOwnerHelperProvider;
  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Private, so instances come only from create. No provider is checked for null here, so a null
   * provider fails with a NullPointerException only when get runs.
   */
  private AmeDefectHelper_Factory(Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ThumbContributionPrefManager> contributionPrefManagerProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.contributionPrefManagerProvider = contributionPrefManagerProvider;
    this.imageOwnerHelperProvider = imageOwnerHelperProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public AmeDefectHelper get() {
    // Arguments are evaluated left to right, so the providers are asked in declaration order. If
    // one throws, the later ones are never asked and no helper is built.
    return newInstance(userSettingsManagerProvider.get(), preferenceManagerProvider.get(), contributionPrefManagerProvider.get(), imageOwnerHelperProvider.get(), connectionManagerProvider.get());
  }

  public static AmeDefectHelper_Factory create(
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ThumbContributionPrefManager> contributionPrefManagerProvider,
      Provider<ImageOwnerHelper> imageOwnerHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new AmeDefectHelper_Factory(userSettingsManagerProvider, preferenceManagerProvider, contributionPrefManagerProvider, imageOwnerHelperProvider, connectionManagerProvider);
  }

  /**
   * Takes dependencies that are already resolved and passes them by position, so its parameter
   * order must match the AmeDefectHelper constructor.
   */
  public static AmeDefectHelper newInstance(UserSettingsManager userSettingsManager,
      PreferenceManager preferenceManager,
      ThumbContributionPrefManager contributionPrefManager, ImageOwnerHelper imageOwnerHelper,
      ConnectionManager connectionManager) {
    return new AmeDefectHelper(userSettingsManager, preferenceManager, contributionPrefManager, imageOwnerHelper, connectionManager);
  }
}
