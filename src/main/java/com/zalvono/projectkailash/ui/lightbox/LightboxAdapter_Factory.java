/*
 * Builds LightboxAdapter objects. Each get call pulls an ImageRepository, a VRHelper, a
 * UserSettingsManager, a SlideshowManager and a FirebaseAnalyticsHelper from their providers and
 * passes them to newInstance, which calls the LightboxAdapter constructor. Only the five providers
 * are stored and nothing is cached, so each get call yields a new adapter.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LightboxAdapter_Factory implements Factory<LightboxAdapter> {
  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<VRHelper> vrHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<SlideshowManager> slideshowManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseHelperProvider;

  /**
   * Private, so instances come from create. The providers are stored as given, with no null
   * checks.
   */
  private LightboxAdapter_Factory(Provider<ImageRepository> imageRepoProvider,
      Provider<VRHelper> vrHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseHelperProvider) {
    this.imageRepoProvider = imageRepoProvider;
    this.vrHelperProvider = vrHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.slideshowManagerProvider = slideshowManagerProvider;
    this.firebaseHelperProvider = firebaseHelperProvider;
  }

  @Override
  public LightboxAdapter get() {
    // Providers are asked left to right in parameter order. A failure in one stops the rest, and
    // no adapter is built.
    return newInstance(imageRepoProvider.get(), vrHelperProvider.get(), userSettingsManagerProvider.get(), slideshowManagerProvider.get(), firebaseHelperProvider.get());
  }

  public static LightboxAdapter_Factory create(Provider<ImageRepository> imageRepoProvider,
      Provider<VRHelper> vrHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<SlideshowManager> slideshowManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseHelperProvider) {
    return new LightboxAdapter_Factory(imageRepoProvider, vrHelperProvider, userSettingsManagerProvider, slideshowManagerProvider, firebaseHelperProvider);
  }

  /**
   * A static entry point that skips the providers; its arguments go to the constructor by
   * position, in the same order.
   */
  public static LightboxAdapter newInstance(ImageRepository imageRepo, VRHelper vrHelper,
      UserSettingsManager userSettingsManager, SlideshowManager slideshowManager,
      FirebaseAnalyticsHelper firebaseHelper) {
    return new LightboxAdapter(imageRepo, vrHelper, userSettingsManager, slideshowManager, firebaseHelper);
  }
}
