/*
 * Registers SettingsPlayContentOverHttpFragment with dagger.android. The module names its
 * subcomponent, and the abstract binding puts that subcomponent's factory into the injector map
 * under the fragment's class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.fragments.SettingsPlayContentOverHttpFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_SettingsPlayContentOverHttpFragment$app_release.SettingsPlayContentOverHttpFragmentSubcomponent.class
)
public abstract class FragmentModule_SettingsPlayContentOverHttpFragment$app_release {
  private FragmentModule_SettingsPlayContentOverHttpFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsPlayContentOverHttpFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsPlayContentOverHttpFragmentSubcomponent.Factory builder);

  /**
   * Members injected into the fragment come from bindings reachable from this subcomponent,
   * including the parent component's. A missing binding is reported when the component graph is
   * built, not when the fragment runs.
   */
  @FragmentScoped
  @Subcomponent
  public interface SettingsPlayContentOverHttpFragmentSubcomponent extends AndroidInjector<SettingsPlayContentOverHttpFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsPlayContentOverHttpFragment> {}
  }
}
