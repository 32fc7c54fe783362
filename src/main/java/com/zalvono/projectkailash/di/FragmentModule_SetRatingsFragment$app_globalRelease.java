/*
 * Gives SetRatingsFragment its own subcomponent and maps that subcomponent's factory to the
 * fragment's class, so each injection call on the fragment creates one subcomponent that fills the
 * fragment's @Inject members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.SetRatingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SetRatingsFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_SetRatingsFragment$app_globalRelease.SetRatingsFragmentSubcomponent.class
)
public abstract class FragmentModule_SetRatingsFragment$app_globalRelease {
  private FragmentModule_SetRatingsFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(SetRatingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SetRatingsFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SetRatingsFragmentSubcomponent extends AndroidInjector<SetRatingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SetRatingsFragment> {}
  }
}
