/*
 * Builds ConfirmFaceAdapter objects from a ConfirmFaceManager and a ThumbBindingHelper. create
 * stores the two providers. Each get call pulls one value from each provider and passes both to
 * newInstance, which calls the adapter's constructor, so every get yields a new adapter.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfirmFaceAdapter_Factory implements Factory<ConfirmFaceAdapter> {
  private final Provider<ConfirmFaceManager> confirmFaceManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private ConfirmFaceAdapter_Factory(Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.confirmFaceManagerProvider = confirmFaceManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public ConfirmFaceAdapter get() {
    return newInstance(confirmFaceManagerProvider.get(), thumbBindingHelperProvider.get());
  }

  public static ConfirmFaceAdapter_Factory create(Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new ConfirmFaceAdapter_Factory(confirmFaceManagerProvider, thumbBindingHelperProvider);
  }

  /**
   * Usable without providers to build an adapter from objects that already exist; the arguments
   * reach the constructor in this order, unchecked.
   */
  public static ConfirmFaceAdapter newInstance(ConfirmFaceManager confirmFaceManager,
      ThumbBindingHelper thumbBindingHelper) {
    return new ConfirmFaceAdapter(confirmFaceManager, thumbBindingHelper);
  }
}
