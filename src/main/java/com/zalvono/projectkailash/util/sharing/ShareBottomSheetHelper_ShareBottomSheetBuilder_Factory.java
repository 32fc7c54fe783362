/*
 * Supplies ShareBottomSheetHelper.ShareBottomSheetBuilder to Dagger. get resolves only the
 * Context. The ImageRepository, AlbumRepository and FirebaseAnalyticsHelper providers are passed
 * to the builder unresolved, so those objects are obtained only when the builder calls them.
 * create stores all four providers, and newInstance forwards them to the builder constructor in
 * the same order.
 */
package com.zalvono.projectkailash.util.sharing;

import android.content.Context;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory implements Factory<ShareBottomSheetHelper.ShareBottomSheetBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory(
      Provider<Context> contextProvider, Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.contextProvider = contextProvider;
    this.imageRepoProvider = imageRepoProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public ShareBottomSheetHelper.ShareBottomSheetBuilder get() {
    // This mixes the two styles: the Context is resolved now, while the other three dependencies
    // stay as providers. Turning any of them into a .get() call would also require changing the
    // newInstance signature and the builder constructor, which take providers for those three.
    return newInstance(contextProvider.get(), imageRepoProvider, albumRepoProvider, firebaseAnalyticsHelperProvider);
  }

  public static ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory create(
      Provider<Context> contextProvider, Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory(contextProvider, imageRepoProvider, albumRepoProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Accepts javax.inject.Provider for the three deferred dependencies, so direct callers can pass
   * any provider implementation. Only the Context must be a ready value.
   */
  public static ShareBottomSheetHelper.ShareBottomSheetBuilder newInstance(Context context,
      javax.inject.Provider<ImageRepository> imageRepoProvider,
      javax.inject.Provider<AlbumRepository> albumRepoProvider,
      javax.inject.Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new ShareBottomSheetHelper.ShareBottomSheetBuilder(context, imageRepoProvider, albumRepoProvider, firebaseAnalyticsHelperProvider);
  }
}
