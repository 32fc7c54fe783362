/*
 * Builds ChromecastHelper instances for Dagger from four providers: Context, CastContext,
 * ConnectionManager and UserSettingsManager. create() captures the providers, and get() resolves
 * each one and hands the results to newInstance, which calls the ChromecastHelper constructor
 * directly.
 */
package com.zalvono.projectkailash.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChromecastHelper_Factory implements Factory<ChromecastHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<CastContext> castContextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private ChromecastHelper_Factory(Provider<Context> contextProvider,
      Provider<CastContext> castContextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.contextProvider = contextProvider;
    this.castContextProvider = castContextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public ChromecastHelper get() {
    // The providers are resolved in constructor-argument order on every call, so each get() builds
    // a new ChromecastHelper, and any sharing has to come from whatever wraps this factory.
    return newInstance(contextProvider.get(), castContextProvider.get(), connectionManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static ChromecastHelper_Factory create(Provider<Context> contextProvider,
      Provider<CastContext> castContextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new ChromecastHelper_Factory(contextProvider, castContextProvider, connectionManagerProvider, userSettingsManagerProvider);
  }

  /**
   * This static entry point skips the providers, so callers that already hold the four
   * dependencies can construct a ChromecastHelper without a factory instance.
   */
  public static ChromecastHelper newInstance(Context context, CastContext castContext,
      ConnectionManager connectionManager, UserSettingsManager userSettingsManager) {
    return new ChromecastHelper(context, castContext, connectionManager, userSettingsManager);
  }
}
