/*
 * Registers SettingsAccountFragment for dagger.android injection, mapping its class to the factory
 * of a subcomponent scoped with FragmentScoped.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.fragments.SettingsAccountFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_SettingsAccountFragment$app_release.SettingsAccountFragmentSubcomponent.class
)
public abstract class FragmentModule_SettingsAccountFragment$app_release {
  private FragmentModule_SettingsAccountFragment$app_release() {}

  /**
   * Map values are typed as a wildcard factory so that factories for different fragment types can
   * share one map. The class key is what ties this entry back to SettingsAccountFragment.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsAccountFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsAccountFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SettingsAccountFragmentSubcomponent extends AndroidInjector<SettingsAccountFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsAccountFragment> {}
  }
}
