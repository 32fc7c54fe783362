/*
 * Produces AlbumViewModel objects from the Application, a connection manager, an AlbumAdapter, a
 * preference manager and a user settings manager. The five providers are only stored by the
 * constructor and by create. get resolves them in parameter order and forwards the values to
 * newInstance, which calls the view model's constructor, so every get returns a separate view
 * model.
 */
package com.zalvono.projectkailash.ui.album.viewmodel;

import android.app.Application;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.album.adapter.AlbumAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Each AlbumViewModel gets whatever this provider returns. If the binding is unscoped, that
   * means a new adapter built by AlbumAdapter_Factory per view model; otherwise it is a shared
   * one.
   */
  private final Provider<AlbumAdapter> adapterProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  public AlbumViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AlbumAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.adapterProvider = adapterProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  /**
   * All five providers are resolved on every call. If one of them throws, no view model is built
   * and the exception reaches the caller.
   */
  @Override
  public AlbumViewModel get() {
    return newInstance(applicationProvider.get(), connectionManagerProvider.get(), adapterProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AlbumAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new AlbumViewModel_Factory(applicationProvider, connectionManagerProvider, adapterProvider, preferenceManagerProvider, userSettingsManagerProvider);
  }

  /**
   * The parameters appear in the same order as the AlbumViewModel constructor, so a caller that
   * already has the five objects can build a view model without any providers.
   */
  public static AlbumViewModel newInstance(Application application,
      ConnectionManager connectionManager, AlbumAdapter adapter,
      PreferenceManager preferenceManager, UserSettingsManager userSettingsManager) {
    return new AlbumViewModel(application, connectionManager, adapter, preferenceManager, userSettingsManager);
  }
}
