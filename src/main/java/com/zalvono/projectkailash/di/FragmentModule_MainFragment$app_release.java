/*
 * Hooks MainFragment into dagger.android by binding a subcomponent factory under the MainFragment
 * class key.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.MainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Naming the subcomponent here makes it a child of whichever component includes this module, so it
 * can use that parent's bindings.
 */
@dagger.Module(
    subcomponents = FragmentModule_MainFragment$app_release.MainFragmentSubcomponent.class
)
public abstract class FragmentModule_MainFragment$app_release {
  private FragmentModule_MainFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(MainFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface MainFragmentSubcomponent extends AndroidInjector<MainFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainFragment> {}
  }
}
