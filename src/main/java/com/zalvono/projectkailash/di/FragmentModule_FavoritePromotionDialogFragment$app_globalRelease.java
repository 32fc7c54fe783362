/*
 * Registers FavoritePromotionDialogFragment in Dagger's class-keyed map of Android injector
 * factories, backed by a fragment-scoped subcomponent.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.FavoritePromotionDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_FavoritePromotionDialogFragment$app_globalRelease.FavoritePromotionDialogFragmentSubcomponent.class
)
public abstract class FragmentModule_FavoritePromotionDialogFragment$app_globalRelease {
  private FragmentModule_FavoritePromotionDialogFragment$app_globalRelease() {}

  /**
   * Binds exposes the subcomponent's Factory as the map value without an extra object. The map
   * cannot hold two entries for this class key, so a second module binding it would fail.
   */
  @Binds
  @IntoMap
  @ClassKey(FavoritePromotionDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FavoritePromotionDialogFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface FavoritePromotionDialogFragmentSubcomponent extends AndroidInjector<FavoritePromotionDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FavoritePromotionDialogFragment> {
    }
  }
}
