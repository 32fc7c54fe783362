/*
 * Lets SettingSideMenuFragment be injected through dagger-android. The module declares that
 * fragment's own subcomponent and adds its factory to the injector-factory map under
 * SettingSideMenuFragment.class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.SettingSideMenuFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_SettingsSideMenuFragment$app_release.SettingSideMenuFragmentSubcomponent.class)
public abstract class FragmentModule_SettingsSideMenuFragment$app_release {
  private FragmentModule_SettingsSideMenuFragment$app_release() {}

  /**
   * The map key is SettingSideMenuFragment, without an "s", even though the module's name has one.
   * A lookup with any other class misses this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingSideMenuFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingSideMenuFragmentSubcomponent.Factory builder);

  /**
   * Each injected fragment gets a new subcomponent from Factory, and FragmentScoped bindings live
   * inside that subcomponent.
   */
  @FragmentScoped
  @Subcomponent
  public interface SettingSideMenuFragmentSubcomponent extends AndroidInjector<SettingSideMenuFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingSideMenuFragment> {}
  }
}
