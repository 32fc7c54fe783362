/*
 * Fills the fields of a FreeUpPreviewFragment after the platform creates it. It sets the
 * dispatching Android injector kept by the fragment's base class first, then the free-up
 * preference, then the thumbnail binding helper. Each of the three providers is read once per
 * injectMembers call, and its result is assigned through a static setter. Those setters can also
 * be called on their own to set a single field.
 */
package com.zalvono.projectkailash.freeupspace;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class FreeUpPreviewFragment_MembersInjector implements MembersInjector<FreeUpPreviewFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FreeUpPreference> prefProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private FreeUpPreviewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FreeUpPreference> prefProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefProvider = prefProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public void injectMembers(FreeUpPreviewFragment instance) {
    // The inherited injector field is set before the fragment's own fields, in
    // superclass-then-subclass order.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPref(instance, prefProvider.get());
    injectThumbBindingHelper(instance, thumbBindingHelperProvider.get());
  }

  public static MembersInjector<FreeUpPreviewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FreeUpPreference> prefProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new FreeUpPreviewFragment_MembersInjector(androidInjectorProvider, prefProvider, thumbBindingHelperProvider);
  }

  /**
   * Assigns the field directly, so it must be visible from this package; nothing is checked or
   * copied.
   */
  public static void injectPref(FreeUpPreviewFragment instance, FreeUpPreference pref) {
    instance.pref = pref;
  }

  public static void injectThumbBindingHelper(FreeUpPreviewFragment instance,
      ThumbBindingHelper thumbBindingHelper) {
    instance.thumbBindingHelper = thumbBindingHelper;
  }
}
