/*
 * Builds a PeopleChooserAdapter from the ThumbBindingHelper its one provider supplies. The adapter
 * takes the helper as its only constructor argument.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PeopleChooserAdapter_Factory implements Factory<PeopleChooserAdapter> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private PeopleChooserAdapter_Factory(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public PeopleChooserAdapter get() {
    // A new adapter on every call, since newInstance always runs the constructor.
    return newInstance(thumbBindingHelperProvider.get());
  }

  public static PeopleChooserAdapter_Factory create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new PeopleChooserAdapter_Factory(thumbBindingHelperProvider);
  }

  /**
   * Lets callers that already hold a ThumbBindingHelper build the adapter without a provider.
   */
  public static PeopleChooserAdapter newInstance(ThumbBindingHelper thumbBindingHelper) {
    return new PeopleChooserAdapter(thumbBindingHelper);
  }
}
