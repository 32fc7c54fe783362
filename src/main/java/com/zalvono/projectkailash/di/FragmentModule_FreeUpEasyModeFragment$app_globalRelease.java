/*
 * Maps FreeUpEasyModeFragment to the factory of a nested subcomponent in Dagger's class-keyed
 * Android injector map.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.freeupspace.FreeUpEasyModeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_FreeUpEasyModeFragment$app_globalRelease.FreeUpEasyModeFragmentSubcomponent.class
)
public abstract class FragmentModule_FreeUpEasyModeFragment$app_globalRelease {
  private FragmentModule_FreeUpEasyModeFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(FreeUpEasyModeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FreeUpEasyModeFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent carries the fragment scope, so bindings with that scope are created once per
   * subcomponent instance rather than once per parent component.
   */
  @FragmentScoped
  @Subcomponent
  public interface FreeUpEasyModeFragmentSubcomponent extends AndroidInjector<FreeUpEasyModeFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FreeUpEasyModeFragment> {
    }
  }
}
