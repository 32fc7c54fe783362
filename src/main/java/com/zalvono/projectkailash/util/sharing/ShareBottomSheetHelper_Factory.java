/*
 * Supplies ShareBottomSheetHelper to Dagger. Unlike the other factories in this package, get does
 * not resolve its provider. It passes the ShareBottomSheetBuilder provider itself into the helper,
 * so a builder is only created when the helper calls that provider.
 */
package com.zalvono.projectkailash.util.sharing;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareBottomSheetHelper_Factory implements Factory<ShareBottomSheetHelper> {
  private final Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider;

  private ShareBottomSheetHelper_Factory(
      Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider) {
    this.shareBottomSheetProvider = shareBottomSheetProvider;
  }

  @Override
  public ShareBottomSheetHelper get() {
    // The provider object is handed over, not provider.get(). This defers builder creation and
    // lets the helper request builders repeatedly. The dagger.internal.Provider is accepted where
    // newInstance expects a javax.inject.Provider.
    return newInstance(shareBottomSheetProvider);
  }

  public static ShareBottomSheetHelper_Factory create(
      Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider) {
    return new ShareBottomSheetHelper_Factory(shareBottomSheetProvider);
  }

  /**
   * Takes a javax.inject.Provider, so any provider of builders can be supplied when constructing
   * the helper directly.
   */
  public static ShareBottomSheetHelper newInstance(
      javax.inject.Provider<ShareBottomSheetHelper.ShareBottomSheetBuilder> shareBottomSheetProvider) {
    return new ShareBottomSheetHelper(shareBottomSheetProvider);
  }
}
