/*
 * Builds ConfirmFaceViewModel objects from three dependencies. create keeps the providers. Each
 * get call queries them in order: the preference manager first, then the ConfirmFaceManager, then
 * the ThumbBindingHelper held in thumbnailDraweeBindingHelperProvider. newInstance then runs the
 * constructor, so every call yields a new view model.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfirmFaceViewModel_Factory implements Factory<ConfirmFaceViewModel> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<ConfirmFaceManager> confirmFaceManagerProvider;

  /**
   * Typed as ThumbBindingHelper despite its name; this is the same type that the adapter factories
   * in this package take as thumbBindingHelperProvider.
   */
  private final Provider<ThumbBindingHelper> thumbnailDraweeBindingHelperProvider;

  private ConfirmFaceViewModel_Factory(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<ThumbBindingHelper> thumbnailDraweeBindingHelperProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.confirmFaceManagerProvider = confirmFaceManagerProvider;
    this.thumbnailDraweeBindingHelperProvider = thumbnailDraweeBindingHelperProvider;
  }

  @Override
  public ConfirmFaceViewModel get() {
    return newInstance(preferenceManagerProvider.get(), confirmFaceManagerProvider.get(), thumbnailDraweeBindingHelperProvider.get());
  }

  public static ConfirmFaceViewModel_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<ThumbBindingHelper> thumbnailDraweeBindingHelperProvider) {
    return new ConfirmFaceViewModel_Factory(preferenceManagerProvider, confirmFaceManagerProvider, thumbnailDraweeBindingHelperProvider);
  }

  /**
   * Passes the arguments to the constructor in the order they are declared here, with no null
   * checks.
   */
  public static ConfirmFaceViewModel newInstance(PreferenceManager preferenceManager,
      ConfirmFaceManager confirmFaceManager, ThumbBindingHelper thumbnailDraweeBindingHelper) {
    return new ConfirmFaceViewModel(preferenceManager, confirmFaceManager, thumbnailDraweeBindingHelper);
  }
}
