/*
 * Sets the thumbBindingHelper field on a GalleryAdapter.GridItemViewHolder, taking a fresh value
 * from a single provider each time injectMembers runs. The constructor is private, so create() is
 * the only way to obtain an injector.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GalleryAdapter_GridItemViewHolder_MembersInjector implements MembersInjector<GalleryAdapter.GridItemViewHolder> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private GalleryAdapter_GridItemViewHolder_MembersInjector(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public void injectMembers(GalleryAdapter.GridItemViewHolder instance) {
    injectThumbBindingHelper(instance, thumbBindingHelperProvider.get());
  }

  public static MembersInjector<GalleryAdapter.GridItemViewHolder> create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new GalleryAdapter_GridItemViewHolder_MembersInjector(thumbBindingHelperProvider);
  }

  /**
   * This is a direct field write, so thumbBindingHelper must not be private in the view holder.
   * The method is public and static for callers that already hold a helper.
   */
  public static void injectThumbBindingHelper(GalleryAdapter.GridItemViewHolder instance,
      ThumbBindingHelper thumbBindingHelper) {
    instance.thumbBindingHelper = thumbBindingHelper;
  }
}
