/*
 * Supplies AlbumCoverUrlComposer instances, built from a connection manager that get() resolves
 * through its provider on every call and passes to the constructor via newInstance.
 */
package com.zalvono.projectkailash.util;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AlbumCoverUrlComposer_Factory implements Factory<AlbumCoverUrlComposer> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public AlbumCoverUrlComposer_Factory(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public AlbumCoverUrlComposer get() {
    // No instance is cached here, so each call constructs a fresh composer.
    return newInstance(connectionManagerProvider.get());
  }

  public static AlbumCoverUrlComposer_Factory create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new AlbumCoverUrlComposer_Factory(connectionManagerProvider);
  }

  public static AlbumCoverUrlComposer newInstance(ConnectionManager connectionManager) {
    return new AlbumCoverUrlComposer(connectionManager);
  }
}
