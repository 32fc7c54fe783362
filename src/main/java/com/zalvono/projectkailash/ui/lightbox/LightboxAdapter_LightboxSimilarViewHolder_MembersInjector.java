/*
 * Fills two fields of a LightboxAdapter.LightboxSimilarViewHolder after the holder exists.
 * injectMembers takes a LightboxAdapter and a PhotoInfoModifyHelper from their providers and
 * writes them through the static setters, in that order. The holder is not created here, so
 * whoever constructs it must call injectMembers before either field is used.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LightboxAdapter_LightboxSimilarViewHolder_MembersInjector implements
    MembersInjector<LightboxAdapter.LightboxSimilarViewHolder> {
  private final Provider<LightboxAdapter> mSimilarPagerAdapterProvider;

  private final Provider<PhotoInfoModifyHelper> mPhotoInfoModifyHelperProvider;

  private LightboxAdapter_LightboxSimilarViewHolder_MembersInjector(
      Provider<LightboxAdapter> mSimilarPagerAdapterProvider,
      Provider<PhotoInfoModifyHelper> mPhotoInfoModifyHelperProvider) {
    this.mSimilarPagerAdapterProvider = mSimilarPagerAdapterProvider;
    this.mPhotoInfoModifyHelperProvider = mPhotoInfoModifyHelperProvider;
  }

  @Override
  public void injectMembers(LightboxAdapter.LightboxSimilarViewHolder instance) {
    // The adapter comes from its own provider, not from the adapter that owns this holder, so it
    // can be a different LightboxAdapter instance unless the binding shares one.
    injectMSimilarPagerAdapter(instance, mSimilarPagerAdapterProvider.get());
    injectMPhotoInfoModifyHelper(instance, mPhotoInfoModifyHelperProvider.get());
  }

  public static MembersInjector<LightboxAdapter.LightboxSimilarViewHolder> create(
      Provider<LightboxAdapter> mSimilarPagerAdapterProvider,
      Provider<PhotoInfoModifyHelper> mPhotoInfoModifyHelperProvider) {
    return new LightboxAdapter_LightboxSimilarViewHolder_MembersInjector(mSimilarPagerAdapterProvider, mPhotoInfoModifyHelperProvider);
  }

  public static void injectMSimilarPagerAdapter(LightboxAdapter.LightboxSimilarViewHolder instance,
      LightboxAdapter mSimilarPagerAdapter) {
    instance.mSimilarPagerAdapter = mSimilarPagerAdapter;
  }

  /**
   * Writes the field directly, so mPhotoInfoModifyHelper on the nested holder class must be
   * reachable from this package.
   */
  public static void injectMPhotoInfoModifyHelper(
      LightboxAdapter.LightboxSimilarViewHolder instance,
      PhotoInfoModifyHelper mPhotoInfoModifyHelper) {
    instance.mPhotoInfoModifyHelper = mPhotoInfoModifyHelper;
  }
}
