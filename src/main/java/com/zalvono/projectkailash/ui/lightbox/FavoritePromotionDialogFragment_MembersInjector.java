/*
 * Fills the injectable fields of a FavoritePromotionDialogFragment. injectMembers first gives the
 * base dialog-fragment injector its DispatchingAndroidInjector, then writes the PreferenceManager
 * field from its own provider.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Provider;

public final class FavoritePromotionDialogFragment_MembersInjector implements
    MembersInjector<FavoritePromotionDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private FavoritePromotionDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(FavoritePromotionDialogFragment instance) {
    // The base-class field is set before the subclass field, and both providers are asked on every
    // injectMembers call. A throw from the first provider leaves preferenceManager unset.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  public static MembersInjector<FavoritePromotionDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new FavoritePromotionDialogFragment_MembersInjector(androidInjectorProvider, preferenceManagerProvider);
  }

  /**
   * Writes the field directly, so preferenceManager in FavoritePromotionDialogFragment cannot be
   * private and must stay reachable from this package.
   */
  public static void injectPreferenceManager(FavoritePromotionDialogFragment instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
