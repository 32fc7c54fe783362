/*
 * Builds ThumbContributionPrefManager from a Context, a ConnectionManager and a SharedPreferences,
 * each drawn from its provider on every get. The resulting manager is the type that
 * ThumbContributionTaskProvider_Factory and ThumbContributor_Factory ask for through their own
 * prefManagerProvider fields.
 */
package com.zalvono.projectkailash.thumbcontributor;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThumbContributionPrefManager_Factory implements Factory<ThumbContributionPrefManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  private ThumbContributionPrefManager_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public ThumbContributionPrefManager get() {
    // Arguments follow the constructor order: context, connection manager, shared preferences. The
    // three types are distinct, so a swap cannot compile.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), sharedPrefProvider.get());
  }

  public static ThumbContributionPrefManager_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    return new ThumbContributionPrefManager_Factory(contextProvider, connectionManagerProvider, sharedPrefProvider);
  }

  /**
   * Skips the providers entirely, so the caller is responsible for supplying all three
   * dependencies.
   */
  public static ThumbContributionPrefManager newInstance(Context context,
      ConnectionManager connectionManager, SharedPreferences sharedPref) {
    return new ThumbContributionPrefManager(context, connectionManager, sharedPref);
  }
}
