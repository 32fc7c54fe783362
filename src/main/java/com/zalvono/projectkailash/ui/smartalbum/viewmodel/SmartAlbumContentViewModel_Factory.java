/*
 * Produces SmartAlbumContentViewModel objects from seven dependencies: the Application, a
 * connection manager, a TimelineAdapter, the preference and user-settings managers, an image
 * repository and a lightbox position helper. The constructor only stores one provider per
 * dependency. get() asks all seven providers for a value and forwards the results to newInstance,
 * which calls the view model's constructor. create is the static way to build the factory from
 * providers. newInstance serves callers that already hold the resolved objects.
 */
package com.zalvono.projectkailash.ui.smartalbum.viewmodel;

import android.app.Application;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.lightbox.LightboxPositionHelper;
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "WeakerAccess",
    "unused"
})
public final class SmartAlbumContentViewModel_Factory implements Factory<SmartAlbumContentViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  // Supplies a TimelineAdapter, not the SmartAlbumAdapter that SmartAlbumViewModel_Factory
  // supplies, so the two smart-album view models get different adapter types.
  private final Provider<TimelineAdapter> adapterProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  // This provider is passed last, matching the position of LightboxPositionHelper at the end of
  // the constructor's parameter list.
  private final Provider<LightboxPositionHelper> lightboxPositionHelperProvider;

  public SmartAlbumContentViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TimelineAdapter> adapterProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<LightboxPositionHelper> lightboxPositionHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.adapterProvider = adapterProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.lightboxPositionHelperProvider = lightboxPositionHelperProvider;
  }

  @Override
  public SmartAlbumContentViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in constructor order:
    // application first, lightbox helper last. Any provider that builds its object on first
    // request does so in that sequence. Each call yields a new view model.
    return newInstance(applicationProvider.get(), connectionManagerProvider.get(), adapterProvider.get(), preferenceManagerProvider.get(), imageRepositoryProvider.get(), userSettingsManagerProvider.get(), lightboxPositionHelperProvider.get());
  }

  public static SmartAlbumContentViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TimelineAdapter> adapterProvider, Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<LightboxPositionHelper> lightboxPositionHelperProvider) {
    return new SmartAlbumContentViewModel_Factory(applicationProvider, connectionManagerProvider, adapterProvider, preferenceManagerProvider, imageRepositoryProvider, userSettingsManagerProvider, lightboxPositionHelperProvider);
  }

  // The parameter order must match the SmartAlbumContentViewModel constructor. All seven types are
  // distinct, so a misordered call fails to compile rather than silently swapping values.
  public static SmartAlbumContentViewModel newInstance(Application application,
      ConnectionManager connectionManager, TimelineAdapter adapter,
      PreferenceManager preferenceManager, ImageRepository imageRepository,
      UserSettingsManager userSettingsManager, LightboxPositionHelper lightboxPositionHelper) {
    return new SmartAlbumContentViewModel(application, connectionManager, adapter, preferenceManager, imageRepository, userSettingsManager, lightboxPositionHelper);
  }
}
