/*
 * Builds SharingViewModel instances for Dagger. The constructor stores five providers. get() reads
 * each provider and passes the values to newInstance, which calls the SharingViewModel
 * constructor. create does the same as the constructor. newInstance serves callers that already
 * hold the five dependencies and need no providers.
 */
package com.zalvono.projectkailash.ui.sharing;

import android.app.Application;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.album.adapter.AlbumAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingViewModel_Factory implements Factory<SharingViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Supplies the AlbumAdapter that the view model receives as a constructor argument.
   */
  private final Provider<AlbumAdapter> adapterProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  public SharingViewModel_Factory(Provider<Application> applicationProvider,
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

  @Override
  public SharingViewModel get() {
    return newInstance(applicationProvider.get(), connectionManagerProvider.get(), adapterProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static SharingViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AlbumAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new SharingViewModel_Factory(applicationProvider, connectionManagerProvider, adapterProvider, preferenceManagerProvider, userSettingsManagerProvider);
  }

  /**
   * Passes its arguments to the constructor in the same order with no checks, so nulls reach
   * SharingViewModel unchanged.
   */
  public static SharingViewModel newInstance(Application application,
      ConnectionManager connectionManager, AlbumAdapter adapter,
      PreferenceManager preferenceManager, UserSettingsManager userSettingsManager) {
    return new SharingViewModel(application, connectionManager, adapter, preferenceManager, userSettingsManager);
  }
}
