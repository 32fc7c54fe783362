/*
 * Dagger factory that builds a new ShareBottomSheetHelper on each get call. It hands the helper
 * the builder Provider itself rather than a resolved builder, so the helper decides when, and how
 * many, builders to obtain. create wraps a provider in a factory, and newInstance builds a helper
 * directly.
 */
package com.zalvono.projectkailash.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareBottomSheetHelper_Factory implements Factory<ShareBottomSheetHelper> {
  private final Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider;

  public ShareBottomSheetHelper_Factory(
      Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider) {
    this.shareBottomSheetProvider = shareBottomSheetProvider;
  }

  @Override
  public ShareBottomSheetHelper get() {
    return newInstance(shareBottomSheetProvider);
  }

  public static ShareBottomSheetHelper_Factory create(
      Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider) {
    return new ShareBottomSheetHelper_Factory(shareBottomSheetProvider);
  }

  public static ShareBottomSheetHelper newInstance(
      Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider) {
    return new ShareBottomSheetHelper(shareBottomSheetProvider);
  }
}
