/*
 * Builds VideoPlayManager from a Context, a PreferenceManager and a ConnectionManager. Because the
 * ConnectionManager arrives through a Provider, asking this factory for a manager also triggers
 * whatever that binding does to produce one, which may mean building all eight of
 * ConnectionManager's own dependencies.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayManager_Factory implements Factory<VideoPlayManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public VideoPlayManager_Factory(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.contextProvider = contextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public VideoPlayManager get() {
    // Resolution order is context, preferences, then connection manager, and each get call yields
    // a new VideoPlayManager.
    return newInstance(contextProvider.get(), preferenceManagerProvider.get(), connectionManagerProvider.get());
  }

  public static VideoPlayManager_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new VideoPlayManager_Factory(contextProvider, preferenceManagerProvider, connectionManagerProvider);
  }

  public static VideoPlayManager newInstance(Context context,
      PreferenceManager preferenceManager, ConnectionManager connectionManager) {
    // Mirrors the constructor's parameter order exactly.
    return new VideoPlayManager(context, preferenceManager, connectionManager);
  }
}
