/*
 * Creates SmartAlbumViewModel objects from five dependencies: the Application, a
 * SmartAlbumAdapter, the preference and user-settings managers, and a connection manager.
 * Providers are kept from construction and resolved only inside get(), which hands the five values
 * to newInstance and so to the view model's constructor. The adapter reaches the constructor fully
 * built, so whatever it depends on is resolved before the view model exists.
 */
package com.zalvono.projectkailash.ui.smartalbum.viewmodel;

import android.app.Application;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.smartalbum.adapter.SmartAlbumAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class SmartAlbumViewModel_Factory implements Factory<SmartAlbumViewModel> {
  private final Provider<Application> applicationProvider;

  /**
   * Here the adapter is a SmartAlbumAdapter, whereas the content view model receives a
   * TimelineAdapter.
   */
  private final Provider<SmartAlbumAdapter> adapterProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public SmartAlbumViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SmartAlbumAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.adapterProvider = adapterProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public SmartAlbumViewModel get() {
    // Each call queries all five providers in constructor order and returns a new
    // SmartAlbumViewModel.
    return newInstance(applicationProvider.get(), adapterProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get(), connectionManagerProvider.get());
  }

  public static SmartAlbumViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<SmartAlbumAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new SmartAlbumViewModel_Factory(applicationProvider, adapterProvider, preferenceManagerProvider, userSettingsManagerProvider, connectionManagerProvider);
  }

  /**
   * Note that the argument order here differs from the content view model: the adapter comes
   * second and the connection manager last. The constructor signature must match exactly.
   */
  public static SmartAlbumViewModel newInstance(Application application, SmartAlbumAdapter adapter,
      PreferenceManager preferenceManager, UserSettingsManager userSettingsManager,
      ConnectionManager connectionManager) {
    return new SmartAlbumViewModel(application, adapter, preferenceManager, userSettingsManager, connectionManager);
  }
}
