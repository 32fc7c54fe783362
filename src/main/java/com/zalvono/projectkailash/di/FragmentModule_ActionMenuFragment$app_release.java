/*
 * Registers an injector for ActionMenuFragment with dagger.android. A child component keyed by the
 * fragment's class is added to the injector factory map, so injecting an ActionMenuFragment looks
 * up this entry.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.actionmenu.ActionMenuFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_ActionMenuFragment$app_release.ActionMenuFragmentSubcomponent.class
)
public abstract class FragmentModule_ActionMenuFragment$app_release {
  /**
   * The private constructor keeps the module from being instantiated; Dagger reads only its
   * annotations.
   */
  private FragmentModule_ActionMenuFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(ActionMenuFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ActionMenuFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface ActionMenuFragmentSubcomponent extends AndroidInjector<ActionMenuFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ActionMenuFragment> {}
  }
}
