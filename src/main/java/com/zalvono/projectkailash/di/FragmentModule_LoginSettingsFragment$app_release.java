/*
 * Gives LoginSettingsFragment its own injector. The module declares the subcomponent and binds its
 * factory into the map that dagger.android searches by fragment class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.login.LoginSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_LoginSettingsFragment$app_release.LoginSettingsFragmentSubcomponent.class
)
public abstract class FragmentModule_LoginSettingsFragment$app_release {
  /**
   * No instances are ever made; the class only carries annotations and an abstract binding.
   */
  private FragmentModule_LoginSettingsFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(LoginSettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginSettingsFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface LoginSettingsFragmentSubcomponent extends AndroidInjector<LoginSettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginSettingsFragment> {}
  }
}
