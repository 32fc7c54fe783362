/*
 * Maps ChooseSourceFragment to a fragment-scoped subcomponent factory in Dagger's Android injector
 * map, so that the fragment's fields can be filled by class lookup.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.photochooser.ChooseSourceFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_ChooseSourceFragment$app_globalRelease.ChooseSourceFragmentSubcomponent.class
)
public abstract class FragmentModule_ChooseSourceFragment$app_globalRelease {
  /**
   * The private constructor keeps the module from being instantiated; Dagger uses only its
   * annotations and its abstract binding.
   */
  private FragmentModule_ChooseSourceFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ChooseSourceFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseSourceFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface ChooseSourceFragmentSubcomponent extends AndroidInjector<ChooseSourceFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChooseSourceFragment> {
    }
  }
}
