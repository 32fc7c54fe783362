/*
 * Provides dagger.android with a way to inject SettingsHttpPortFragment by registering a
 * per-fragment subcomponent and keying its factory by the fragment class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.fragments.SettingsHttpPortFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_SettingsHttpPortFragment$app_release.SettingsHttpPortFragmentSubcomponent.class
)
public abstract class FragmentModule_SettingsHttpPortFragment$app_release {
  private FragmentModule_SettingsHttpPortFragment$app_release() {}

  /**
   * If no component includes this module, the map has no entry for the fragment, and
   * dagger.android's injector fails at runtime when asked to inject it.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsHttpPortFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsHttpPortFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SettingsHttpPortFragmentSubcomponent extends AndroidInjector<SettingsHttpPortFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsHttpPortFragment> {}
  }
}
