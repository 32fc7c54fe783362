/*
 * Dagger factory for ShareBottomSheetHelper.ShareBottomSheetBuilder. Each get builds a new
 * builder, resolving the Context immediately but passing the image repository, album repository
 * and analytics helper on as Providers, so those three are created only when the builder asks for
 * them. create stores the four providers, and newInstance lets callers supply the Context and the
 * three providers directly.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;

import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory implements Factory<ShareBottomSheetHelper.ShareBottomSheetBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageRepository> imageRepoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  public ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory(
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
    // Only contextProvider is invoked on each call. The other three providers are passed
    // unevaluated, which defers their construction, and any failure in it, to the builder.
    return newInstance(contextProvider.get(), imageRepoProvider, albumRepoProvider, firebaseAnalyticsHelperProvider);
  }

  public static ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory create(
      Provider<Context> contextProvider, Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new ShareBottomSheetHelper_ShareBottomSheetBuilder_Factory(contextProvider, imageRepoProvider, albumRepoProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Takes a ready Context but Providers for the rest, matching the builder's constructor.
   */
  public static ShareBottomSheetHelper.ShareBottomSheetBuilder newInstance(Context context,
      Provider<ImageRepository> imageRepoProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new ShareBottomSheetHelper.ShareBottomSheetBuilder(context, imageRepoProvider, albumRepoProvider, firebaseAnalyticsHelperProvider);
  }
}
