/*
 * Builds MergePeopleDialogAdapter objects from the same two dependency types that
 * ConfirmFaceAdapter_Factory uses, a ConfirmFaceManager and a ThumbBindingHelper. Each get call
 * reads both providers once and passes the results to newInstance, which calls the constructor and
 * gives a new adapter each time. create only stores the providers.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MergePeopleDialogAdapter_Factory implements Factory<MergePeopleDialogAdapter> {
  private final Provider<ConfirmFaceManager> confirmFaceManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private MergePeopleDialogAdapter_Factory(
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.confirmFaceManagerProvider = confirmFaceManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public MergePeopleDialogAdapter get() {
    return newInstance(confirmFaceManagerProvider.get(), thumbBindingHelperProvider.get());
  }

  public static MergePeopleDialogAdapter_Factory create(
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new MergePeopleDialogAdapter_Factory(confirmFaceManagerProvider, thumbBindingHelperProvider);
  }

  /**
   * Static, so a caller that already holds both objects can skip the providers; it performs no
   * checks of its own.
   */
  public static MergePeopleDialogAdapter newInstance(ConfirmFaceManager confirmFaceManager,
      ThumbBindingHelper thumbBindingHelper) {
    return new MergePeopleDialogAdapter(confirmFaceManager, thumbBindingHelper);
  }
}
