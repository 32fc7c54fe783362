/*
 * Registers FreeUpCompleteFragment in Dagger's map of Android injector factories, keyed by the
 * fragment class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.freeupspace.FreeUpCompleteFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_FreeUpCompleteFragment$app_globalRelease.FreeUpCompleteFragmentSubcomponent.class
)
public abstract class FragmentModule_FreeUpCompleteFragment$app_globalRelease {
  private FragmentModule_FreeUpCompleteFragment$app_globalRelease() {}

  /**
   * This map entry is how the fragment's injector is found. Without it, looking up
   * FreeUpCompleteFragment would find no factory for that class.
   */
  @Binds
  @IntoMap
  @ClassKey(FreeUpCompleteFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FreeUpCompleteFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface FreeUpCompleteFragmentSubcomponent extends AndroidInjector<FreeUpCompleteFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FreeUpCompleteFragment> {
    }
  }
}
