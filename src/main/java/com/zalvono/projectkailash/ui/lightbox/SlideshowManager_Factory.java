/*
 * Supplies SlideshowManager instances: the factory keeps providers for a DispatcherProvider, the
 * preference manager and the user settings manager, and each get call reads all three and builds a
 * new SlideshowManager through newInstance. The static create and newInstance pair lets callers
 * either wire providers once or construct a manager directly from values they already hold.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.util.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SlideshowManager_Factory implements Factory<SlideshowManager> {
  /**
   * This field is the Provider wrapping a DispatcherProvider, so dispatcherProvider.get() yields a
   * DispatcherProvider object, which is what the SlideshowManager constructor receives.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private SlideshowManager_Factory(Provider<DispatcherProvider> dispatcherProvider,
                                  Provider<PreferenceManager> preferenceManagerProvider,
                                  Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  /**
   * Nothing is cached here: two get calls give two separate SlideshowManager objects.
   */
  @Override
  public SlideshowManager get() {
    return newInstance(dispatcherProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static SlideshowManager_Factory create(Provider<DispatcherProvider> dispatcherProvider,
                                                Provider<PreferenceManager> preferenceManagerProvider,
                                                Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new SlideshowManager_Factory(dispatcherProvider, preferenceManagerProvider, userSettingsManagerProvider);
  }

  public static SlideshowManager newInstance(DispatcherProvider dispatcherProvider,
                                             PreferenceManager preferenceManager,
                                             UserSettingsManager userSettingsManager) {
    return new SlideshowManager(dispatcherProvider, preferenceManager, userSettingsManager);
  }
}
