/*
 * Builds ThumbContributionTaskProvider from a ConnectionManager, a UserSettingsManager and a
 * ThumbContributionPrefManager. The prefManagerProvider yields the same type that
 * ThumbContributionPrefManager_Factory produces. Each get resolves all three providers once, in
 * field order, and constructs a new task provider. That task provider is in turn one of the inputs
 * of ThumbContributor_Factory.
 */
package com.zalvono.projectkailash.thumbcontributor;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThumbContributionTaskProvider_Factory implements Factory<ThumbContributionTaskProvider> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Yields the preference manager shared with the contributor, resolved only when get is called.
   */
  private final Provider<ThumbContributionPrefManager> prefManagerProvider;

  private ThumbContributionTaskProvider_Factory(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThumbContributionPrefManager> prefManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public ThumbContributionTaskProvider get() {
    // A fresh ThumbContributionTaskProvider is built per call. Any sharing of the three
    // dependencies is decided by the providers.
    return newInstance(connectionManagerProvider.get(), userSettingsManagerProvider.get(), prefManagerProvider.get());
  }

  public static ThumbContributionTaskProvider_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ThumbContributionPrefManager> prefManagerProvider) {
    return new ThumbContributionTaskProvider_Factory(connectionManagerProvider, userSettingsManagerProvider, prefManagerProvider);
  }

  /**
   * Parameter order must match the constructor: connection manager, user settings manager, pref
   * manager.
   */
  public static ThumbContributionTaskProvider newInstance(ConnectionManager connectionManager,
      UserSettingsManager userSettingsManager, ThumbContributionPrefManager prefManager) {
    return new ThumbContributionTaskProvider(connectionManager, userSettingsManager, prefManager);
  }
}
